/*
 * Robolectric tests that take each picture-based lock style on the password tab from its first tap
 * through to stored settings. Each test taps a style, starts the editor from the intent it sent,
 * and hands the editor a generated picture as the picker's result. It then clicks the crop
 * screen's save button until that screen finishes and returns the crop intent to the editor.
 * Finally it enters the code twice on the password screen and commits the style. Every step reads
 * the intent started by the step before it, so the order of calls cannot change.
 */
package com.calnozo.locker;

import static com.calnozo.locker.PasswordTest.commitStyle;
import static com.calnozo.locker.PasswordTest.cells;
import static com.calnozo.locker.PasswordTest.drawPattern;
import static com.calnozo.locker.PasswordTest.enterTwiceAndSave;
import static com.calnozo.locker.PasswordTest.idle;
import static com.calnozo.locker.PasswordTest.layOutGrid;
import static com.calnozo.locker.PasswordTest.nextStarted;
import static com.calnozo.locker.PasswordTest.openPasswordTab;
import static com.calnozo.locker.PasswordTest.start;
import static com.calnozo.locker.PasswordTest.tapStyle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.password.LockGPictureActivity;
import com.calnozo.locker.activity.password.LockGPicturePasswordActivity;
import com.calnozo.locker.activity.password.LockCircleStyleActivity;
import com.calnozo.locker.activity.password.LockDPictureStyleActivity;
import com.calnozo.locker.activity.password.LockLPictureStyleActivity;
import com.calnozo.locker.activity.password.LockNumberPasswordActivity;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.ztui.lockstyle.LockStyleListener2;
import com.calnozo.locker.activity.password.LockMixPatternPasswordActivity;
import com.calnozo.locker.activity.password.LockPPicturePasswordActivity;
import com.calnozo.locker.activity.password.LockPPictureStyleActivity;
import com.calnozo.locker.activity.password.pattern.mixpattern.LockMixPatternActivity;
import com.calnozo.locker.custom.CropPictureActivity;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.custom.CropGridPictureActivity;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.AppUtils;
import com.calnozo.locker.utils.PasswordStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The picture styles of the password tab: a picture is picked, cropped and keyed. */
@RunWith(RobolectricTestRunner.class)
public class PasswordPictureTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so saved passwords and styles from one test cannot satisfy
        // another test's assertions.
        PasswordTest.forgetTheStoresOfEarlierTests();
    }

    /** A picture in the gallery, as the picker hands it back. */
    static Intent pickedPicture(Activity activity) throws Exception {
        // A 600 by 800 bitmap filled with one colour and saved as a lossless PNG in the app's
        // files directory, so the crop screens read a real decodable file.
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(30, 120, 200));
        File file = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the data Uri is set, which is all a gallery pick result carries here.
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Runs the main looper while a screen's worker thread does its part. */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Polls at most 100 rounds, each sleeping 50 ms and then running the looper, so a worker
        // thread has roughly five seconds or more to finish; the final assert fails the test if
        // the condition never became true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Hands the picked picture to the editor and saves it on the crop screen that opens. */
    static Intent cropPicked(Activity editor, Intent pick, Class<? extends Activity> type, int button) throws Exception {
        // The picture arrives as the result of the editor's pick intent, and the editor reacts by
        // starting its crop screen, which nextStarted then returns.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, pickedPicture(editor));
        Intent cropIntent = nextStarted();
        Activity crop = start(type, cropIntent);
        // The save button is clicked again on every polling round until the crop screen reports
        // that it is finishing.
        waitFor(() -> {
            crop.findViewById(button).performClick();
            return crop.isFinishing();
        });
        // Callers send this same intent back to the editor as the crop result.
        return cropIntent;
    }

    /**
     * Each tile is selected and then deselected, which counts as one tap; the idle afterwards lets
     * the screen handle the taps before the caller checks anything.
     */
    static void touchGrid(LockGPicturePasswordActivity pin, int... tiles) {
        for (int tile : tiles) {
            pin.onSelected(tile);
            pin.onDeselected(tile);
        }
        idle(300);
    }

    @Test
    public void aGridPicturePinIsCroppedKeyedAndStored() throws Exception {
        MainActivity main = openPasswordTab();
        // The first tap on a picture style offers to share; the next one opens the editor.
        tapStyle(main, 2, 4);
        tapStyle(main, 2, 4);
        Intent editorIntent = nextStarted();
        LockGPictureActivity editor = start(LockGPictureActivity.class, editorIntent);
        editor.findViewById(R.id.left_button_bg).performClick();
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent cropIntent = cropPicked(editor, pick, CropGridPictureActivity.class, R.id.crop_split_button);
        // The split crop writes one image per tile, named 0 to 11, so all twelve must exist before
        // the editor gets the result.
        for (int tile = 0; tile < 12; tile++) {
            assertTrue(new File(AppUtils.getGridImagePath(main, String.valueOf(tile))).exists());
        }
        // The crop intent serves as both the request and the returned data.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, cropIntent);

        editor.findViewById(R.id.bottom_btn_ok).performClick();
        // The pin screen is started off the main thread, so the test waits until an activity start
        // has been recorded.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pinIntent = nextStarted();
        LockGPicturePasswordActivity pin = start(LockGPicturePasswordActivity.class, pinIntent);
        // Tiles 3, 1, 4, 1 form the PIN "3141", which is entered twice, and the editor finishes
        // once it is saved.
        enterTwiceAndSave(pin, () -> touchGrid(pin, 3, 1, 4, 1), editor, pinIntent);
        assertTrue(editor.isFinishing());
        commitStyle(main, editorIntent);

        // A grid picture PIN is stored as unlock style 11 with password style 1; the wrong PIN
        // "3142" must fail to verify.
        assertEquals(11, SettingsStore.getInstance(main).getInt("UNLOCK_STYLE"));
        assertEquals(1, SettingsStore.getInstance(main).getInt("UNLOCK_PASSWORD_STYLE"));
        assertTrue(new PasswordStore(main).verify("3141"));
        assertFalse(new PasswordStore(main).verify("3142"));
    }

    @Test
    public void aPicturePatternIsCroppedMaskedAndDrawnTwice() throws Exception {
        MainActivity main = openPasswordTab();
        tapStyle(main, 1, 2);
        tapStyle(main, 1, 2);
        Intent editorIntent = nextStarted();
        LockPPictureStyleActivity editor = start(LockPPictureStyleActivity.class, editorIntent);
        // A tap on key 3 of the preview picks the picture behind that key.
        editor.onPasswordEntered("3");
        Intent cropIntent = cropPicked(editor, nextStarted(), CropPictureActivity.class, R.id.btn_save);
        assertTrue(new File(AppUtils.getFilePath(main, "ppin_3.jpg")).exists());
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, cropIntent);

        editor.findViewById(R.id.btn_process).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Key 3 is the fourth cell: the lock screen shows its picture from the fourth mask file.
        assertTrue(new File(AppUtils.getPicturePath(main, "4")).exists());
        Intent patternIntent = nextStarted();
        LockPPicturePasswordActivity setup = start(LockPPicturePasswordActivity.class, patternIntent);
        View pictures = setup.findViewById(R.id.password_input_view);
        pictures.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The picture keypad is four cells wide, so each cell is a quarter of the measured width,
        // and drawPattern touches the middle of each cell at half a cell.
        float cell = pictures.getMeasuredWidth() / 4f;
        enterTwiceAndSave(setup, () -> drawPattern(pictures, cell, cell / 2, 6, 4, 2), editor, patternIntent);
        commitStyle(main, editorIntent);

        assertEquals(4, SettingsStore.getInstance(main).getInt("UNLOCK_STYLE"));
        assertEquals(2, SettingsStore.getInstance(main).getInt("UNLOCK_PASSWORD_STYLE"));
        // cells turns the drawn cells 6, 4, 2 into the value that PasswordStore verifies.
        assertTrue(new PasswordStore(main).verify(cells(6, 4, 2)));
    }

    @Test
    public void aMixPatternLookIsChosenAndItsPatternStored() throws Exception {
        MainActivity main = openPasswordTab();
        tapStyle(main, 1, 1);
        tapStyle(main, 1, 1);
        Intent editorIntent = nextStarted();
        LockMixPatternActivity editor = start(LockMixPatternActivity.class, editorIntent);
        // Gives the editor time to fill its grid of looks before the grid is laid out and clicked.
        idle(500);
        GridView looks = (GridView) editor.findViewById(R.id.mix_pattern_grid);
        layOutGrid(looks);
        // Picks the third look, which the editor later saves as mix pattern category 1.
        looks.getChildAt(2).performClick();
        editor.findViewById(R.id.change).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent patternIntent = nextStarted();
        LockMixPatternPasswordActivity setup = start(LockMixPatternPasswordActivity.class, patternIntent);
        View patternView = setup.findViewById(R.id.password_input_view);
        enterTwiceAndSave(setup, () -> drawPattern(patternView, 2, 4, 6, 7, 8), editor, patternIntent);
        commitStyle(main, editorIntent);

        // A mix pattern is stored as unlock style 12 with password style 2, and its five-cell
        // pattern 2, 4, 6, 7, 8 must verify.
        assertEquals(12, SettingsStore.getInstance(main).getInt("UNLOCK_STYLE"));
        assertEquals(2, SettingsStore.getInstance(main).getInt("UNLOCK_PASSWORD_STYLE"));
        assertEquals(1, new PreferenceStore(main).getInt("MIX_PATTERN_LOCAL_CATEGORY", -1));
        assertTrue(new PasswordStore(main).verify(cells(2, 4, 6, 7, 8)));
    }

    @Test
    public void eachDigitPictureEditorCropsItsKeyMasksItAndAsksForThePin() throws Exception {
        MainActivity main = openPasswordTab();
        // Style id, its column in the picture row, the editor, its save button and file prefix.
        Object[][] editors = {
                {3, LockDPictureStyleActivity.class, R.id.apply_style_button, "pnin_"},
                {5, LockLPictureStyleActivity.class, R.id.bottom_btn_ok, "lnin_"},
                {8, LockCircleStyleActivity.class, R.id.apply_style_button, "cnin_"},
        };
        // Only this first tap in the row brings up the share offer, so inside the loop a single
        // tap opens each column's editor.
        tapStyle(main, 2, 1);
        for (int column = 1; column <= 3; column++) {
            Object[] row = editors[column - 1];
            tapStyle(main, 2, column);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) row[1];
            Activity editor = start(type, nextStarted());
            ((LockStyleListener2) editor).onPictureRequested("5");
            Intent cropIntent = cropPicked(editor, nextStarted(), CropPictureActivity.class, R.id.btn_save);
            String prefix = (String) row[3];
            assertTrue(prefix, new File(AppUtils.getFilePath(main, prefix + "5.jpg")).exists());
            shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, cropIntent);

            editor.findViewById((Integer) row[2]).performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // The editor's files share a directory, so the parent of the bare prefix path is
            // listed to find the mask written when the style was applied.
            String[] files = new File(AppUtils.getFilePath(main, prefix)).getParentFile().list();
            assertTrue(prefix, java.util.Arrays.stream(files).anyMatch(name -> name.startsWith(prefix + "mask_")));
            Intent pinIntent = nextStarted();
            // All three digit picture styles hand over to the same number PIN screen.
            assertEquals(LockNumberPasswordActivity.class.getName(), pinIntent.getComponent().getClassName());
            // The boxed style id from the table is compared with unlockStyle, so the values must
            // match as Integer objects.
            assertEquals(row[0], AppSettings.getInstance(main).unlockStyle);
        }
    }
}
