/*
 * Drives the password tab of the locker under Robolectric the way a person would: launch the app,
 * switch the pager to the tab, tap style cells, then walk through every screen the app starts.
 * Each step takes the intent the previous tap queued with nextStarted and builds it with start, so
 * helpers must run in the order the screens appear. Results that a finished screen would send back
 * are delivered by hand with receiveResult. setPin and setPattern leave a committed style behind
 * for the later tests to build on. Before every test the per-process stores are reset, so nothing
 * written by one test leaks into the next.
 */
package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.password.LockNumberPasswordActivity;
import com.calnozo.locker.activity.password.LockNumberStyleActivity;
import com.calnozo.locker.activity.password.PasswordFragment;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.PasswordStore;

import java.time.Duration;
import java.util.Calendar;
import android.text.format.DateFormat;
import com.calnozo.locker.utils.UnlockStyleUtils;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.calnozo.locker.activity.password.ChooseLockBackup;
import com.calnozo.locker.activity.password.ComplexPasswordActivity;
import com.calnozo.locker.activity.password.DelayLockScreenActivity;
import com.calnozo.locker.activity.password.PasswordSettingActivity;
import com.calnozo.locker.prefs.AppSettings;
import com.calnozo.locker.prefs.Preferences;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import com.calnozo.locker.activity.password.LockPatternPasswordActivity;
import com.calnozo.locker.activity.password.pattern.LockPatternActivity;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.utils.PatternCell;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The password tab: choosing an unlock style and setting its password, as a person does it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Moves the main looper's clock forward by millis and runs every message that falls due, so
     * posted delays and animations up to that point finish.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes the oldest queued start intent off the application's queue, so each call consumes one
     * intent; returns null when nothing was started, which start then rejects.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app from the launcher and shows the password tab. */
    static MainActivity openPasswordTab() {
        // The launch is expected to queue the main activity's intent, which the build below
        // consumes.
        Fixtures.launch();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        // Page 2 is the password tab; false skips the scroll, and the idle lets the pager create
        // and attach the fragment.
        main.viewPager.setCurrentItem(2, false);
        idle(500);
        return main;
    }

    static PasswordFragment passwordTab(MainActivity main) {
        // Looks the tab up by type among the attached fragments; if the pager has not created it
        // yet, the test fails here instead of with a null later.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PasswordFragment) {
                return (PasswordFragment) fragment;
            }
        }
        throw new AssertionError("no password tab");
    }

    /** Lays a grid out 1080 wide and as tall as its rows, up to 1920. */
    static void layOutGrid(View grid) {
        // Nothing is laid out in Robolectric unless asked; AT_MOST lets the grid grow to its rows,
        // so every cell gets a child view and getChildAt below does not return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
    }

    /** Taps the cell of a style id: row holds it at column. */
    static void tapStyle(MainActivity main, int row, int column) {
        // row is a child index of the style list and column a child index inside that row's grid;
        // the tests use row 1 for the pattern style, row 2 for numbers and row 3 for turning the
        // password off.
        ListView list = (ListView) passwordTab(main).getView().findViewById(R.id.style_list_view);
        View item = list.getChildAt(row);
        GridView grid = (GridView) item.findViewById(R.id.style_grid_view);
        layOutGrid(grid);
        View cell = ((ViewGroup) grid.getChildAt(column)).findViewById(R.id.password_style_root);
        assertTrue(cell.performClick());
        // Waits long enough for any delayed start the click posts.
        idle(600);
    }

    /**
     * Fails unless the intent targets exactly type, then runs the full create-start-resume setup
     * and hands back the live activity.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the digits on the PIN screen's keypad: 1 to 9 in three columns, 0 below 8. */
    static void typeDigits(LockNumberPasswordActivity pin, String digits) {
        View keypad = pin.findViewById(R.id.cld_demo);
        // Measures only once: after the first call the keypad keeps its 720-wide layout and later
        // calls reuse it.
        if (keypad.getWidth() == 0) {
            keypad.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.UNSPECIFIED);
            keypad.layout(0, 0, keypad.getMeasuredWidth(), keypad.getMeasuredHeight());
        }
        // The keypad is split into a 3 by 4 grid of equal keys.
        float w = keypad.getWidth() / 3f;
        float h = keypad.getHeight() / 4f;
        for (char c : digits.toCharArray()) {
            // Maps '1' to '9' onto keys 0 to 8 and '0' onto key 10, row 3 column 1. For '5' on a
            // 720 wide pad: key 4, w is 240, x = 1 * 240 + 120 = 360, y = 1 * h + h / 2.
            int key = c == '0' ? 10 : c - '1';
            float x = (key % 3) * w + w / 2;
            float y = (key / 3) * h + h / 2;
            long t = SystemClock.uptimeMillis();
            // Down and up at the same point, 50 ms apart and sharing one down time, make a single
            // tap.
            keypad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            keypad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle(300);
    }

    /** The first committed style asks for the security question; the answer is typed and saved. */
    static void answerSecurityQuestion(MainActivity main, String answer) {
        // The question dialog is found by its fragment tag; the test fails here if the commit did
        // not show it.
        DialogFragment question = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(question);
        Dialog dialog = question.getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_question_edittext)).setText(answer);
        // Saving the answer is what completes the first commit.
        dialog.findViewById(R.id.dialog_question_save).performClick();
        idle(500);
    }

    /** Draws the cells (row * 3 + column) on a pattern view of three cells a side. */
    static void drawPattern(View view, int... cells) {
        // UNSPECIFIED lets the view take its own size; a third of its width as cell size with no
        // offset assumes the square grid fills the whole width.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        drawPattern(view, view.getMeasuredWidth() / 3f, 0f, cells);
    }

    /** Draws with one finger on cells of the given size, the grid starting at offset. */
    static void drawPattern(View view, float cell, float offset, int... cells) {
        // Lays the view out at its measured size so the touch points fall inside it.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cells number row * 3 + column. With cells 100 wide, cell 5 is column 2, row 1: x =
            // 250, y = 150.
            float x = offset + (cells[i] % 3) * cell + cell / 2;
            float y = offset + (cells[i] / 3) * cell + cell / 2;
            // One finger: down on the first cell, moves through the rest 20 ms apart, up 10 ms
            // after the last on the same spot. A single cell gives just down and up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20 + 10, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        idle(300);
    }

    static List<PatternCell> cells(int... cells) {
        List<PatternCell> list = new ArrayList<>();
        for (int cell : cells) {
            // Uses the same row * 3 + column numbering as drawPattern, so a drawn pattern and its
            // expected cells agree.
            list.add(PatternCell.of(cell / 3, cell % 3));
        }
        return list;
    }

    /** Tap on the number style, then its start button: the PIN screen for a first PIN. */
    private static LockNumberPasswordActivity openPinSetup(MainActivity main) {
        // Row 2, column 0 is the number style.
        tapStyle(main, 2, 0);
        LockNumberStyleActivity style = start(LockNumberStyleActivity.class, nextStarted());
        // The style screen's start button opens the PIN screen for a first PIN.
        style.findViewById(R.id.menu_start_setting).performClick();
        return start(LockNumberPasswordActivity.class, nextStarted());
    }

    @Test
    public void aMismatchedPinConfirmationIsRefused() {
        // No PIN is set yet, so the screen asks for an entry and then a confirmation.
        LockNumberPasswordActivity pin = openPinSetup(openPasswordTab());
        typeDigits(pin, "1234");
        typeDigits(pin, "4321");
        // A wrong confirmation keeps the save button hidden.
        assertEquals(View.GONE, pin.findViewById(R.id.bottom_btn_positive).getVisibility());
        // The confirmation starts again and the right one is then taken.
        typeDigits(pin, "1234");
        assertEquals(View.VISIBLE, pin.findViewById(R.id.bottom_btn_positive).getVisibility());
        // Nothing is stored until save is tapped.
        assertFalse(new PasswordStore(pin).hasPassword());
    }

    /** Enters the key twice on its setup screen, saves it and hands it back to the style editor. */
    static void enterTwiceAndSave(Activity setup, Runnable enter, Activity editor, Intent keyIntent) {
        // The first run is the entry, the second the confirmation.
        enter.run();
        enter.run();
        View save = setup.findViewById(R.id.bottom_btn_positive);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        // Robolectric does not route the setup screen's result by itself, so the editor is handed
        // RESULT_OK for the intent it started.
        shadowOf(editor).receiveResult(keyIntent, Activity.RESULT_OK, null);
    }

    /** The editor hands its style to the tab, which asks the security question first. */
    static void commitStyle(MainActivity main, Intent editorIntent) {
        // The result data is the very intent the tab sent, so the tab reads back its own extras.
        shadowOf(main).receiveResult(editorIntent, Activity.RESULT_OK, editorIntent);
        idle(500);
        // Only the first committed style shows the question, so later style changes do not go
        // through this step.
        answerSecurityQuestion(main, "Rex");
    }

    /** Sets a first pattern through the pattern style, in the third look of its first category. */
    static void setPattern(MainActivity main, int... pattern) {
        // Row 1, column 0 is the pattern style.
        tapStyle(main, 1, 0);
        Intent styleIntent = nextStarted();
        LockPatternActivity look = start(LockPatternActivity.class, styleIntent);
        idle(500);
        ViewPager pager = (ViewPager) look.findViewById(R.id.vpager);
        // Four looks come with the app; a download adds a fifth.
        assertEquals(4, pager.getAdapter().getCount());
        GridView looks = (GridView) look.findViewById(R.id.password_pattern_preview_grid);
        layOutGrid(looks);
        // The third preview cell; the test below reads 2 back from PATTERN_LOCAL_CATEGORY_INDEX.
        looks.getChildAt(2).performClick();
        // The page_numbers button starts the pattern setup screen.
        look.findViewById(R.id.page_numbers).performClick();
        idle(300);
        Intent patternIntent = nextStarted();
        LockPatternPasswordActivity setup = start(LockPatternPasswordActivity.class, patternIntent);
        View patternView = setup.findViewById(R.id.pattern_view);
        enterTwiceAndSave(setup, () -> drawPattern(patternView, pattern), look, patternIntent);
        // Saving the pattern finishes the look screen as well.
        assertTrue(look.isFinishing());
        commitStyle(main, styleIntent);
    }

    @Test
    public void aPatternDrawnTwiceIsStoredAndTheLockScreenCheckAcceptsIt() {
        MainActivity main = openPasswordTab();
        setPattern(main, 0, 1, 2, 5, 8);

        SettingsStore store = SettingsStore.getInstance(main);
        // The pattern style is stored as 1 here, the number style as 2.
        assertEquals(1, store.getInt("UNLOCK_STYLE"));
        assertEquals(2, store.getInt("UNLOCK_PASSWORD_STYLE"));
        assertEquals(2, new PreferenceStore(main).getInt("PATTERN_LOCAL_CATEGORY_INDEX", -1));
        PasswordStore passwords = new PasswordStore(main);
        assertTrue(passwords.verify(cells(0, 1, 2, 5, 8)));
        // A prefix of the saved pattern is refused: verify needs the whole sequence.
        assertFalse(passwords.verify(cells(0, 1, 2, 5)));
    }

    /** Sets a first PIN through the number style, as the tab offers it, and commits it. */
    private static void setPin(MainActivity main, String digits) {
        tapStyle(main, 2, 0);
        Intent styleIntent = nextStarted();
        LockNumberStyleActivity style = start(LockNumberStyleActivity.class, styleIntent);
        style.findViewById(R.id.menu_start_setting).performClick();
        Intent pinIntent = nextStarted();
        LockNumberPasswordActivity pin = start(LockNumberPasswordActivity.class, pinIntent);

        // Both the PIN screen and the style screen finish once the PIN is saved.
        enterTwiceAndSave(pin, () -> typeDigits(pin, digits), style, pinIntent);
        assertTrue(pin.isFinishing());
        assertTrue(style.isFinishing());
        commitStyle(main, styleIntent);
    }

    @Test
    public void pinEnteredTwiceIsStoredAndTheNumberStyleCommitted() {
        MainActivity main = openPasswordTab();
        setPin(main, "1234");

        SettingsStore store = SettingsStore.getInstance(main);
        assertEquals(2, store.getInt("UNLOCK_STYLE"));
        assertEquals(1, store.getInt("UNLOCK_PASSWORD_STYLE"));
        PasswordStore passwords = new PasswordStore(main);
        // A PIN with the same digits in another order is refused.
        assertTrue(passwords.verify("1234"));
        assertFalse(passwords.verify("1243"));
    }

    /** The add button asks for the current PIN, then opens the password settings. */
    private static PasswordSettingActivity openSettings(MainActivity main, String digits) {
        // Calls onResume directly so the list reflects the committed style before its first row is
        // read.
        passwordTab(main).onResume();
        idle(100);
        ListView list = (ListView) passwordTab(main).getView().findViewById(R.id.style_list_view);
        // The first row's add button leads to the settings, but only through a PIN check.
        list.getChildAt(0).findViewById(R.id.addbutton_layout).performClick();
        LockNumberPasswordActivity verify = start(LockNumberPasswordActivity.class, nextStarted());
        typeDigits(verify, digits);
        // The right PIN closes the check and starts the settings screen.
        assertTrue(verify.isFinishing());
        return start(PasswordSettingActivity.class, nextStarted());
    }

    @Test
    public void changingTheStyleFirstChecksTheCurrentPin() {
        MainActivity main = openPasswordTab();
        setPin(main, "1234");
        // With a PIN set, tapping the pattern style first asks for that PIN.
        tapStyle(main, 1, 0);
        LockNumberPasswordActivity verify = start(LockNumberPasswordActivity.class, nextStarted());
        typeDigits(verify, "1234");
        Intent lookIntent = nextStarted();
        // The look screen is told the PIN was already checked.
        assertTrue(lookIntent.getBooleanExtra("verify_password", false));
        LockPatternActivity look = start(LockPatternActivity.class, lookIntent);
        look.findViewById(R.id.page_numbers).performClick();
        idle(300);
        Intent patternIntent = nextStarted();
        LockPatternPasswordActivity setup = start(LockPatternPasswordActivity.class, patternIntent);
        // Draws the left column from bottom to top twice, as entry and confirmation.
        drawPattern(setup.findViewById(R.id.pattern_view), 6, 3, 0);
        drawPattern(setup.findViewById(R.id.pattern_view), 6, 3, 0);
        setup.findViewById(R.id.bottom_btn_positive).performClick();
        // The style is stored on the look screen's result alone; unlike the first commit, no
        // result reaches the tab and no question is asked.
        shadowOf(look).receiveResult(patternIntent, Activity.RESULT_OK, null);
        idle(300);

        SettingsStore store = SettingsStore.getInstance(main);
        assertEquals(1, store.getInt("UNLOCK_STYLE"));
        assertEquals(2, store.getInt("UNLOCK_PASSWORD_STYLE"));
        assertTrue(new PasswordStore(main).verify(cells(6, 3, 0)));
    }

    @Test
    public void turningThePasswordOffIsConfirmedAndChecksThePin() {
        MainActivity main = openPasswordTab();
        setPin(main, "1234");
        passwordTab(main).onResume();
        // Row 3, column 0 turns the password off, behind a confirmation dialog.
        tapStyle(main, 3, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent verifyIntent = nextStarted();
        LockNumberPasswordActivity verify = start(LockNumberPasswordActivity.class, verifyIntent);
        // A wrong PIN leaves the check open; the right one closes it.
        typeDigits(verify, "9999");
        assertFalse(verify.isFinishing());
        typeDigits(verify, "1234");
        assertTrue(verify.isFinishing());
        // Only after the check's result reaches the tab are both settings cleared to 0.
        shadowOf(main).receiveResult(verifyIntent, Activity.RESULT_OK, verifyIntent);
        idle(100);

        SettingsStore store = SettingsStore.getInstance(main);
        assertEquals(0, store.getInt("UNLOCK_STYLE"));
        assertEquals(0, store.getInt("UNLOCK_PASSWORD_STYLE"));
    }

    @Test
    public void theComplexSettingChangesThePinLength() {
        MainActivity main = openPasswordTab();
        setPin(main, "1234");
        PasswordSettingActivity settings = openSettings(main, "1234");
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_digit).getVisibility());
        settings.findViewById(R.id.item_complex).performClick();
        Intent complexIntent = nextStarted();
        ComplexPasswordActivity complex = start(ComplexPasswordActivity.class, complexIntent);
        // Picking six digits opens the PIN screen straight away, without a separate start button.
        complex.findViewById(R.id.digit_count_6).performClick();
        LockNumberPasswordActivity pin = start(LockNumberPasswordActivity.class, nextStarted());
        typeDigits(pin, "123456");
        typeDigits(pin, "123456");
        pin.findViewById(R.id.bottom_btn_positive).performClick();
        // The digit count and the new PIN are in place once the settings screen has the result.
        shadowOf(settings).receiveResult(complexIntent, Activity.RESULT_OK, null);

        assertEquals(6, SettingsStore.getInstance(main).getInt("UNLOCK_PASSWORD_DIGIT"));
        assertTrue(new PasswordStore(main).verify("123456"));
        // Above 4 digits the time passcode, a 4-digit code, is not offered.
        assertEquals(View.GONE, settings.findViewById(R.id.item_digit).getVisibility());
    }

    @Test
    public void pinSettingsKeepFingerprintOffAndStoreTheOtherOptions() {
        MainActivity main = openPasswordTab();
        setPin(main, "1234");
        PasswordSettingActivity settings = openSettings(main, "1234");
        // The Samsung Pass stand-in answers as a device without the feature: no fingerprint row.
        assertEquals(View.GONE, settings.findViewById(R.id.item_fingerprint).getVisibility());
        PreferenceStore prefs = new PreferenceStore(main);

        // One tap on the digit row turns TIME_PASSCODE on.
        settings.findViewById(R.id.item_digit).performClick();
        assertTrue(prefs.getBoolean("TIME_PASSCODE", false));
        // The PIN screen now takes the time of day as a passcode too.
        Intent verifyIntent = UnlockStyleUtils.getPasswordIntent(main, 2).putExtra("verify_password", true)
                .putExtra("CLOSE_DIYLOCKER", true);
        LockNumberPasswordActivity verify = Robolectric.buildActivity(LockNumberPasswordActivity.class, verifyIntent).setup().get();
        // Types the current time as four digits, 24-hour or 12-hour as the device is set.
        typeDigits(verify, DateFormat.format(DateFormat.is24HourFormat(main) ? "HHmm" : "hhmm", Calendar.getInstance()).toString());
        assertTrue(verify.isFinishing());

        settings.findViewById(R.id.item_delay).performClick();
        Intent delayIntent = nextStarted();
        DelayLockScreenActivity delay = start(DelayLockScreenActivity.class, delayIntent);
        idle(600);
        // The 15-second option finishes the delay screen; the value is read after the settings get
        // the result.
        delay.findViewById(R.id.delay_option_15s).performClick();
        assertTrue(delay.isFinishing());
        shadowOf(settings).receiveResult(delayIntent, Activity.RESULT_OK, null);
        // The delay is stored in milliseconds: 15 seconds is 15000.
        assertEquals(15000L, prefs.getLong("DELAY_PASSWORD_TIME ", 0L));
        assertEquals(settings.getString(R.string.delay_15_seconds),
                ((TextView) settings.findViewById(R.id.delay_text)).getText().toString());

        // The settings screen shows the same question dialog under the same tag as the tab.
        settings.findViewById(R.id.item_dialog).performClick();
        idle(100);
        DialogFragment question = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) question.getDialog().findViewById(R.id.dialog_question_edittext)).setText("Paris");
        question.getDialog().findViewById(R.id.dialog_question_save).performClick();
        assertEquals("Paris", new Preferences(main).getUnlockQuestion());
    }

    @Test
    public void theBackupPasswordKeepsItsLengthRuleAndIsStored() {
        MainActivity main = openPasswordTab();
        setPin(main, "1234");
        PasswordSettingActivity settings = openSettings(main, "1234");
        // The autostart row opens the backup password screen.
        settings.findViewById(R.id.item_autostart).performClick();
        Intent backupIntent = nextStarted();
        ChooseLockBackup backup = start(ChooseLockBackup.class, backupIntent);
        TextView input = (TextView) backup.findViewById(R.id.backup_password_input);
        View next = backup.findViewById(R.id.bottom_btn_positive);
        // 3 and 13 characters keep next disabled while 7 enables it, so the allowed lengths lie
        // between those.
        input.setText("123");
        assertFalse(next.isEnabled());
        input.setText("1234567890123");
        assertFalse(next.isEnabled());
        input.setText("secret1");
        assertTrue(next.isEnabled());
        // The first next takes the entry; a different confirmation stores nothing.
        next.performClick();
        input.setText("secret2");
        next.performClick();
        assertFalse(new PasswordStore(main).verifyBackup("secret1"));
        // The first entry survives the mismatch, so typing it again as confirmation stores it.
        input.setText("secret1");
        next.performClick();
        assertTrue(new PasswordStore(main).verifyBackup("secret1"));
        // Skipping the e-mail dialog finishes the backup screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.backup_email_skip).performClick();
        assertTrue(backup.isFinishing());
        shadowOf(settings).receiveResult(backupIntent, Activity.RESULT_OK, null);
        // The settings screen sets AUTO_START_DIY only when it gets the backup screen's result.
        assertTrue(new Preferences(main).getBoolean("AUTO_START_DIY", false));
    }

    @Test
    public void patternSettingsTurnThePatternLineOff() {
        MainActivity main = openPasswordTab();
        setPattern(main, 0, 4, 8);
        passwordTab(main).onResume();
        idle(100);
        ListView list = (ListView) passwordTab(main).getView().findViewById(R.id.style_list_view);
        list.getChildAt(0).findViewById(R.id.addbutton_layout).performClick();
        LockPatternPasswordActivity verify = start(LockPatternPasswordActivity.class, nextStarted());
        // Two of the three saved cells are refused and the check stays open.
        drawPattern(verify.findViewById(R.id.pattern_view), 0, 4);
        assertFalse(verify.isFinishing());
        drawPattern(verify.findViewById(R.id.pattern_view), 0, 4, 8);
        assertTrue(verify.isFinishing());
        PasswordSettingActivity settings = start(PasswordSettingActivity.class, nextStarted());
        // The complex row, which sets PIN length, is hidden for a pattern.
        assertEquals(View.GONE, settings.findViewById(R.id.item_complex).getVisibility());
        PreferenceStore prefs = new PreferenceStore(main);
        // PATTERN_LINE reads true until the row is tapped, and one tap turns it off.
        assertTrue(prefs.getBoolean("PATTERN_LINE", true));
        settings.findViewById(R.id.item_pattern).performClick();
        assertFalse(prefs.getBoolean("PATTERN_LINE", true));
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each begins with stores as a fresh process would have them.
        forgetTheStoresOfEarlierTests();
    }

    /** SettingsStore and AppSettings are kept per process: a test starts them anew. */
    static void forgetTheStoresOfEarlierTests() throws Exception {
        // Fixtures.forget clears whatever SettingsStore and AppSettings keep across tests.
        Fixtures.forget(SettingsStore.class, AppSettings.class);
    }
}
