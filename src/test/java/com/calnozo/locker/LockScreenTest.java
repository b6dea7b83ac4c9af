/*
 * Tests the lock window that the locker service adds on screen-off, driving it as a person would.
 * Fingers are synthetic MotionEvents dispatched to the window or to its keypad and pattern views,
 * and the main looper is idled afterwards so that posted animations and checks run. Each test
 * resets the locker singletons and stores the password, preference or setting it needs. It then
 * starts the locker through Fixtures, turns the screen off and asserts on whether
 * Fixtures.shownLockScreen still finds the window. The unlock and password styles are passed as
 * bare integers: the pair 2, 1 is the one that shows the PIN keypad in these tests, and 1, 2 shows
 * the pattern view.
 */
package com.calnozo.locker;

import static com.calnozo.locker.Fixtures.screenOff;
import static com.calnozo.locker.Fixtures.shownLockScreen;
import static com.calnozo.locker.PasswordTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calnozo.locker.activity.DismissActivity;
import com.calnozo.locker.lockscreen.LockScreenManager;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.ui.LockNumberView;
import com.calnozo.locker.ui.LockPatternView;
import com.calnozo.locker.ui.lockscreen.LockScreen;
import com.calnozo.locker.utils.PasswordStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The lock screen: the service the app starts adds the lock window on screen-off, showing the
 * chosen main style, and a slide, the PIN, the pattern, the backup password or the security answer
 * removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /** The stores and the manager are one per process; each test starts with its own. */
    @Before
    public void freshSingletons() throws Exception {
        Fixtures.forgetLockerSingletons();
    }

    /**
     * Starts the app from the launcher, stores the unlock style, turns the locker on as the lock
     * style tab does and runs the service that starts.
     */
    private static void startLocker(int unlockStyle, int passwordStyle) {
        Fixtures.startLocker(unlockStyle, passwordStyle);
        // No lock window may exist yet; one here would mean that starting the locker locked by
        // itself, before any screen-off.
        assertNull(shownLockScreen());
    }

    /**
     * Every caller needs a window, so a null from screenOff fails here rather than later as a
     * NullPointerException.
     */
    private static LockScreen lockOnScreenOff(int unlockStyle, int passwordStyle) {
        startLocker(unlockStyle, passwordStyle);
        LockScreen lock = screenOff();
        assertNotNull(lock);
        return lock;
    }

    private static MotionEvent event(long down, long time, int action, float x, float y) {
        // The last argument is the meta state: no modifier keys are held.
        return MotionEvent.obtain(down, time, action, x, y, 0);
    }

    /**
     * Plays the display's part for a while: a frame every 16 ms, each drawing the window, which
     * moves the pages' scroll animation on.
     */
    private static void frames(View window, long millis) {
        // The bitmap takes the window's size, so the window must already be laid out; a zero width
        // or height would make createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // The loop stops early once the window is detached, as after an unlock removes it; 1000 ms
        // give 63 frames at t = 0, 16, ..., 992.
        for (long t = 0; t < millis && window.isAttachedToWindow(); t += 16) {
            idle(16);
            window.draw(canvas);
        }
        // The closing half second lets callbacks posted by the last frame run before the caller
        // asserts.
        idle(500);
    }

    /** Drags a finger across the lock screen, from near the left edge to near the right. */
    static void slideRight(LockScreen lock) {
        // A third of the way down keeps the slide on the upper part of the window.
        slideRight(lock, lock.getHeight() / 3f);
    }

    /** The same slide at height y, such as above the notice cards. */
    private static void slideRight(LockScreen lock, float y) {
        int width = lock.getWidth();
        long down = SystemClock.uptimeMillis();
        // The finger starts at 10% of the width and gains 8% per move, so the tenth move ends at
        // 90%, the same x as the ACTION_UP; events are 10 ms apart, 110 ms in all.
        lock.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, width * 0.1f, y));
        for (int i = 1; i <= 10; i++) {
            lock.dispatchTouchEvent(event(down, down + i * 10, MotionEvent.ACTION_MOVE, width * (0.1f + i * 0.08f), y));
        }
        lock.dispatchTouchEvent(event(down, down + 110, MotionEvent.ACTION_UP, width * 0.9f, y));
        // The slide only starts the pages' scroll; the frames carry that animation to its end, so
        // the caller can assert on the outcome.
        frames(lock, 1000);
    }

    /** Taps the keys of a PIN on the keypad, three keys a row, 0 under 8. */
    private static void typePin(LockNumberView pad, String pin) {
        // The pad is treated as a 3 by 4 grid of equal cells.
        float cellWidth = pad.getWidth() / 3f;
        float cellHeight = pad.getHeight() / 4f;
        for (char c : pin.toCharArray()) {
            // Digits 1 to 9 map to positions 0 to 8, row by row, and 0 maps to position 10, the
            // middle of the fourth row; for example '5' is position 4, column 1, row 1, tapped at
            // 1.5 cell widths and 1.5 cell heights.
            int position = c == '0' ? 10 : c - '1';
            float x = (position % 3 + 0.5f) * cellWidth;
            float y = (position / 3 + 0.5f) * cellHeight;
            long down = SystemClock.uptimeMillis();
            pad.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, x, y));
            // A down and an up at the same point 50 ms apart make one tap; each key has its own
            // down time.
            pad.dispatchTouchEvent(event(down, down + 50, MotionEvent.ACTION_UP, x, y));
        }
        // One idle after all the keys lets whatever the pad posted for the last key run before the
        // caller checks the window.
        idle(500);
    }

    /** Draws a pattern through the given cells, each row * 3 + column. */
    static void drawPattern(LockPatternView view, String cells) {
        // The pattern view is a 3 by 3 grid; cell 5 is row 1, column 2, touched at 2.5 cell widths
        // and 1.5 cell heights.
        float cellWidth = view.getWidth() / 3f;
        float cellHeight = view.getHeight() / 3f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '0';
            float x = (cell % 3 + 0.5f) * cellWidth;
            float y = (cell / 3 + 0.5f) * cellHeight;
            // The whole pattern is one gesture with a single down time: DOWN on the first cell, a
            // MOVE to each following cell 50 ms apart, and an UP 10 ms after the last MOVE at the
            // same point; a one-cell string gives just DOWN and UP, an empty one no events.
            view.dispatchTouchEvent(event(down, down + i * 50,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y));
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(event(down, down + i * 50 + 10, MotionEvent.ACTION_UP, x, y));
            }
        }
        idle(500);
    }

    @Test
    public void screenOffAddsTheLockWindow() {
        LockScreen lock = lockOnScreenOff(0, 0);
        assertNotNull(lock.getWorkspace());
        // Both dimensions are MATCH_PARENT, so the lock window covers the whole screen.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) lock.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        // The screen-off must also have started DismissActivity, and as the next activity in the
        // shadow's queue.
        Intent dismiss = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DismissActivity.class.getName(), dismiss.getComponent().getClassName());
    }

    @Test
    public void noLockWithTheLockerOffOrDuringACall() {
        Application app = RuntimeEnvironment.getApplication();
        startLocker(0, 0);
        // With the locker switch off, a screen-off adds no window.
        SettingsStore.getInstance(app).putBoolean("ACTIVE_LOCKER_START", false);
        assertNull(screenOff());

        SettingsStore.getInstance(app).putBoolean("ACTIVE_LOCKER_START", true);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // With the switch back on, an off-hook call state alone still keeps the window away.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(screenOff());
    }

    @Test
    public void slideUnlocksWithoutPasswordAndPlaysTheUnlockSound() {
        // UNLOCK_RING is stored before the locker starts; with it set, the slide is expected to
        // play R.raw.unlock_sound.
        new com.calnozo.locker.prefs.Preferences(RuntimeEnvironment.getApplication()).setString("UNLOCK_RING", "1");
        LockScreen lock = lockOnScreenOff(0, 0);
        slideRight(lock);
        assertNull(shownLockScreen());
        // The sound pool is private to the manager singleton, so it is read by reflection through
        // the static field instance and the field soundPool; renaming either breaks this test.
        Object manager = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.calnozo.locker.lockscreen.LockScreenManager.class, "instance");
        android.media.SoundPool sounds = org.robolectric.util.ReflectionHelpers.getField(manager, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.unlock_sound));
        boolean hidden = false;
        // Any broadcast with the hide action among all those sent so far counts; neither its order
        // nor its count is checked.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            hidden |= "com.calnozo.locker.action.hide.dismissact".equals(sent.getAction());
        }
        assertTrue(hidden);
    }

    @Test
    public void wrongPinIsRefusedAndResetThenTheRightOneUnlocks() {
        new PasswordStore(RuntimeEnvironment.getApplication()).savePassword("1234");
        LockScreen lock = lockOnScreenOff(2, 1);
        slideRight(lock);
        assertNotNull(shownLockScreen());
        // On a PIN lock the slide does not unlock; it brings up the keypad, the view with id
        // pictureView.
        LockNumberView pad = (LockNumberView) lock.findViewById(R.id.pictureView);
        assertTrue(pad.isShown());

        // A wrong PIN leaves the window in place, and the right PIN typed straight after still
        // unlocks, with no clearing step in between.
        typePin(pad, "4321");
        assertNotNull(shownLockScreen());
        typePin(pad, "1234");
        assertNull(shownLockScreen());
    }

    @Test
    public void fourthWrongPinShowsTheForgotHelp() {
        new PasswordStore(RuntimeEnvironment.getApplication()).savePassword("1234");
        LockScreen lock = lockOnScreenOff(2, 1);
        slideRight(lock);
        LockNumberView pad = (LockNumberView) lock.findViewById(R.id.pictureView);
        View forgot = lock.findViewById(R.id.layout_forgot_password);
        // Three wrong PINs leave the forgot help hidden and a fourth shows it, so the threshold is
        // exactly four; the window stays either way.
        for (int i = 0; i < 3; i++) {
            typePin(pad, "4321");
        }
        assertFalse(forgot.isShown());
        typePin(pad, "4321");
        assertTrue(forgot.isShown());
        assertNotNull(shownLockScreen());
    }

    @Test
    public void wrongPatternIsRefusedThenTheRightOneUnlocks() {
        // 0125 runs along the top row and then to the middle of the right column; 0367 runs down
        // the left column and then to the bottom middle, a different path.
        new PasswordStore(RuntimeEnvironment.getApplication()).savePattern(PasswordStore.stringToPattern("0125"));
        LockScreen lock = lockOnScreenOff(1, 2);
        slideRight(lock);
        LockPatternView pattern = (LockPatternView) lock.findViewById(R.id.keyguard_pattern_view);
        assertTrue(pattern.isShown());

        drawPattern(pattern, "0367");
        assertNotNull(shownLockScreen());
        drawPattern(pattern, "0125");
        assertNull(shownLockScreen());
    }

    /** Enters the backup password in the lock screen's password field; true if it unlocked. */
    private static boolean backupPasswordUnlocks(boolean timeBackup) {
        // A PIN is stored as well, since the backup field is reached from the PIN lock's forgot
        // button; the two callers differ only in TIME_BACKUP.
        Application app = RuntimeEnvironment.getApplication();
        PasswordStore passwords = new PasswordStore(app);
        passwords.savePassword("1234");
        passwords.saveBackupPassword("backup");
        new PreferenceStore(app).putBoolean("TIME_BACKUP", timeBackup);
        LockScreen lock = lockOnScreenOff(2, 1);
        slideRight(lock);

        // The forgot button's inner view opens the password field, and unlock_ok_button submits
        // what is typed into it.
        lock.findViewById(R.id.unlock_forget_button_inner).performClick();
        EditText field = (EditText) lock.findViewById(R.id.editTextPassword);
        assertTrue(field.isShown());
        field.setText("backup");
        lock.findViewById(R.id.unlock_ok_button).performClick();
        idle(500);
        // No window means unlocked; the check follows a half-second idle so a posted removal has
        // had time to run.
        return shownLockScreen() == null;
    }

    @Test
    public void backupPasswordUnlocksWhenTimeBackupIsOn() {
        assertTrue(backupPasswordUnlocks(true));
    }

    @Test
    public void backupPasswordIsRefusedWhenTimeBackupIsOff() {
        assertFalse(backupPasswordUnlocks(false));
    }

    @Test
    public void slideSkipsThePinWithinTheDelayOnly() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        new PasswordStore(app).savePassword("1234");
        // With a 60 000 ms delay the first slide falls inside it, so the PIN is skipped and the
        // window goes.
        new PreferenceStore(app).putLong("DELAY_PASSWORD_TIME ", 60000L);
        LockScreen lock = lockOnScreenOff(2, 1);
        slideRight(lock);
        assertNull(shownLockScreen());

        // The delay runs on the wall clock from the lock: a one-second delay, waited out for real.
        // The notice cards now fill the middle of the screen, so the slide goes over its top.
        new PreferenceStore(app).putLong("DELAY_PASSWORD_TIME ", 1000L);
        lock = screenOff();
        assertNotNull(lock);
        // Sleeping 1100 ms, not exactly 1000, keeps the elapsed wall time clearly past the delay.
        Thread.sleep(1100);
        slideRight(lock, lock.getHeight() / 10f);
        assertNotNull(shownLockScreen());
        assertTrue(lock.findViewById(R.id.pictureView).isShown());
    }

    @Test
    public void forgotChecksTheSecurityAnswerAfterTheFourthWrongPin() {
        Application app = RuntimeEnvironment.getApplication();
        new PasswordStore(app).savePassword("1234");
        Preferences questions = new Preferences(app);
        // The question position 2 is expected to show the second entry, index 1, of the question
        // titles array, as the assertion below checks.
        questions.setUnlockQuestion("blue");
        questions.setUnlockPosition(2);
        LockScreen lock = lockOnScreenOff(2, 1);
        slideRight(lock);
        LockNumberView pad = (LockNumberView) lock.findViewById(R.id.pictureView);
        // Four wrong PINs, the count at which the forgot button appears.
        for (int i = 0; i < 4; i++) {
            typePin(pad, "4321");
        }
        View forgot = lock.findViewById(R.id.unlock_forget_button);
        assertTrue(forgot.isShown());
        forgot.performClick();
        EditText answer = (EditText) lock.findViewById(R.id.unlock_confirm_input);
        assertTrue(answer.isShown());
        assertEquals(app.getResources().getStringArray(R.array.settings_password_question_titles_values)[1],
                ((TextView) lock.findViewById(R.id.textViewHint)).getText().toString());

        // A wrong answer keeps the window; the same field is then overwritten with the right
        // answer and submitted again.
        answer.setText("red");
        lock.findViewById(R.id.unlock_ok).performClick();
        idle(500);
        assertNotNull(shownLockScreen());
        answer.setText("blue");
        lock.findViewById(R.id.unlock_ok).performClick();
        idle(500);
        assertNull(shownLockScreen());
    }

    @Test
    public void mainCellShowsTheChosenStyleWithItsPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        startLocker(0, 0);
        PreferenceStore prefs = new PreferenceStore(app);
        // The name preferences go in after the locker starts but before the screen-off, so the
        // window built then must reflect them; MAIN_SCREEN_STYLE 1 is the style that shows
        // name_text, and the ARGB colour must come back unchanged.
        prefs.putBoolean("MY_NAME_CHANGE", true);
        prefs.putInt("MYNAME_COLOR", 0xFF00FF00);
        prefs.putString("MYNAME_TEXT", "Ada");
        SettingsStore.getInstance(app).putInt("MAIN_SCREEN_STYLE", 1);
        LockScreen lock = screenOff();

        TextView name = (TextView) lock.findViewById(R.id.name_text);
        assertTrue(name.isShown());
        assertEquals("Ada", name.getText().toString());
        assertEquals(0xFF00FF00, name.getCurrentTextColor());
    }
}
