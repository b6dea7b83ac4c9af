/*
 * Drives the settings screens as a user would, opening each from the main screen's menu and
 * checking what the taps store or start. After the clicks, SettingsStore, Preferences,
 * PreferenceStore and ActivityStarter are read back to see what was kept, and Robolectric's record
 * of started activities shows which screen a row or dialog opened. Dialogs are found through
 * ShadowDialog.getLatestDialog, so each step must show its dialog before the next lookup. Every
 * click that posts work is followed by idle so the main looper runs that work before the
 * assertions.
 */
package com.calnozo.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calnozo.locker.activity.AnswerDialogFragment;
import com.calnozo.locker.activity.MainActivity;
import com.calnozo.locker.activity.SetMIUIActivity;
import com.calnozo.locker.activity.SettingsActivity;
import com.calnozo.locker.activity.VIPSettingActivity;
import com.calnozo.locker.activity.VipBuyActivity;
import com.calnozo.locker.prefs.ActivityStarter;
import com.calnozo.locker.prefs.PreferenceStore;
import com.calnozo.locker.prefs.Preferences;
import com.calnozo.locker.settings.SettingsStore;
import com.calnozo.locker.utils.PasswordStore;
import com.calnozo.locker.ztui.materialdesign.SwitchButton;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings, the VIP switches and the security question, reached from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs whatever the main looper has queued within the next 500 ms of clock time, so dialogs
     * and delayed posts started by a click have run before the next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Builds MainActivity through Robolectric's full setup with no intent; every menu and dialog
     * test starts from here.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a main-screen menu item and opens the screen it starts. */
    static <T extends Activity> T openFromMenu(int itemId, Class<T> screen) {
        MainActivity main = main();
        // Clearing first means the intent read below can only come from the menu click.
        shadowOf(app()).clearNextStartedActivities();
        assertTrue(shadowOf(main).clickMenuItem(itemId));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The recorded intent is replayed to build the screen, so any extras MainActivity put on
        // it reach the new activity.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        // Cleared again so a test's own getNextStartedActivity sees only what its later taps
        // start.
        shadowOf(app()).clearNextStartedActivities();
        return opened;
    }

    /** A locker that is on, with a number password stored. */
    private static SettingsStore lockerOnWithPassword() {
        // The store is a singleton, so these values stay for the rest of the test and are read by
        // screens built afterwards.
        SettingsStore store = SettingsStore.getInstance(app());
        store.putBoolean("ACTIVE_LOCKER_START", true);
        store.putInt("UNLOCK_PASSWORD_STYLE", 1);
        store.putInt("UNLOCK_STYLE", 2);
        // The same 1234 is the right answer in the flag-one reminder test below.
        new PasswordStore(LockerApplication.getInstance()).savePassword("1234");
        return store;
    }

    private static void clickDialogButton(int which) {
        // The cast expects the newest dialog to be a support AlertDialog. The idle that follows
        // lets the button's handler finish any work it posted.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void turningTheLockerOffAsksForConfirmationThenThePassword() {
        SettingsStore store = lockerOnWithPassword();
        SettingsActivity settings = openFromMenu(R.id.action_settings, SettingsActivity.class);
        settings.findViewById(R.id.item_locker_start).performClick();
        idle();
        // The negative button is the one that goes on to turn the locker off, and with a password
        // stored it asks for that password first.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);

        // The verify screen has opened but nothing is turned off yet: the flag stays true until
        // that screen reports back.
        Intent verify = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.calnozo.locker.activity.password.LockNumberPasswordActivity",
                verify.getComponent().getClassName());
        assertTrue(verify.getBooleanExtra("verify_password", false));
        assertTrue(store.getBoolean("ACTIVE_LOCKER_START"));

        // Only a RESULT_OK reply clears the flag and closes settings.
        shadowOf(settings).receiveResult(verify, Activity.RESULT_OK, null);
        assertFalse(store.getBoolean("ACTIVE_LOCKER_START"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void keepingItOnOrBackingOutOfThePasswordLeavesTheLockerOn() {
        SettingsStore store = lockerOnWithPassword();
        SettingsActivity settings = openFromMenu(R.id.action_settings, SettingsActivity.class);
        SwitchButton lock = (SwitchButton) settings.findViewById(R.id.setting_locker_start);

        settings.findViewById(R.id.item_locker_start).performClick();
        idle();
        // The positive button keeps the locker on: it starts nothing, leaves the flag true and
        // leaves the switch checked.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(store.getBoolean("ACTIVE_LOCKER_START"));
        assertTrue(lock.isChecked());

        settings.findViewById(R.id.item_locker_start).performClick();
        idle();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        Intent verify = shadowOf(app()).getNextStartedActivity();
        // Backing out of the password screen gives RESULT_CANCELED, which leaves the flag, the
        // switch and the screen as they were.
        shadowOf(settings).receiveResult(verify, Activity.RESULT_CANCELED, null);
        assertTrue(store.getBoolean("ACTIVE_LOCKER_START"));
        assertTrue(lock.isChecked());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void withoutAPasswordTheLockerTurnsOffAtOnce() {
        SettingsStore store = SettingsStore.getInstance(app());
        store.putBoolean("ACTIVE_LOCKER_START", true);
        // With the password style at 0, the same negative button skips the verify screen and turns
        // the locker off directly.
        store.putInt("UNLOCK_PASSWORD_STYLE", 0);
        SettingsActivity settings = openFromMenu(R.id.action_settings, SettingsActivity.class);
        settings.findViewById(R.id.item_locker_start).performClick();
        idle();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(store.getBoolean("ACTIVE_LOCKER_START"));
    }

    @Test
    public void statusBarRowsStoreTheirSwitches() {
        Preferences prefs = new Preferences(app());
        prefs.setBoolean("STATUS_BAR_NOTIFY", true);
        prefs.setBoolean("HIDE_STATUS_BAR", false);
        SettingsActivity settings = openFromMenu(R.id.action_settings, SettingsActivity.class);

        // This row stores its new value at once with no dialog, so HIDE_STATUS_BAR goes from false
        // to true.
        settings.findViewById(R.id.item_hide_locker_statusbar).performClick();
        assertTrue(new Preferences(app()).getBoolean("HIDE_STATUS_BAR", false));

        // Turning the notification off asks first; "turn it off anyway" stores it.
        settings.findViewById(R.id.item_locker_status).performClick();
        idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // While the popup is showing, the stored flag must still be true; only the popup's button
        // writes it.
        assertTrue(new Preferences(app()).getBoolean("STATUS_BAR_NOTIFY", true));
        popup.findViewById(R.id.disable_status_locker).performClick();
        idle();
        assertFalse(new Preferences(app()).getBoolean("STATUS_BAR_NOTIFY", true));
        assertFalse(popup.isShowing());
    }

    @Test
    public void passwordAndMiuiRowsOpenTheirScreens() {
        SettingsActivity settings = openFromMenu(R.id.action_settings, SettingsActivity.class);
        settings.findViewById(R.id.item_password).performClick();
        // The password row starts the system's new-password action rather than a screen of the
        // app.
        assertEquals("android.app.action.SET_NEW_PASSWORD", shadowOf(app()).getNextStartedActivity().getAction());

        // Off MIUI the row is hidden, but it still leads to the guide.
        View miui = settings.findViewById(R.id.item_translucent_status_bar);
        assertEquals(View.GONE, miui.getVisibility());
        // performClick calls the click listener whatever the view's visibility, which is why the
        // hidden row can still be tapped here.
        miui.performClick();
        Intent guide = shadowOf(app()).getNextStartedActivity();
        assertEquals(SetMIUIActivity.class.getName(), guide.getComponent().getClassName());
        // The default passed is true, so reading false shows the guide was told to hide its title.
        assertFalse(guide.getBooleanExtra("SHOW_TITLE", true));
    }

    @Test
    public void eachVipRowFlipsItsOwnSwitch() {
        VIPSettingActivity vip = openFromMenu(R.id.action_vip, VIPSettingActivity.class);
        // Each pair holds a row to tap and the switch it controls, listed in tap order.
        int[][] rows = {
                {R.id.item_vip_setting_keeptrack, R.id.vip_setting_keeptrack},
                {R.id.item_vip_contact_keeptrack, R.id.vip_setting_contact_keeptrack},
                {R.id.item_vip_efb_keeptrack, R.id.vip_setting_efb_keeptrack},
                {R.id.item_vip_sms_keeptrack, R.id.vip_sms_keeptrack},
                {R.id.item_vip_setting_sms_keeptrack, R.id.vip_setting_sms_keeptrack},
                {R.id.item_vip_missed_call_keeptrack, R.id.vip_missed_call_keeptrack},
        };
        // After row i is tapped, switches 0 to i must be on and the rest still off, so each tap
        // flips only its own switch. For example, after i = 2, switches 0, 1 and 2 are checked and
        // 3 to 5 are not.
        for (int i = 0; i < rows.length; i++) {
            vip.findViewById(rows[i][0]).performClick();
            for (int j = 0; j < rows.length; j++) {
                assertEquals("row " + i + " / switch " + j, j <= i,
                        ((SwitchButton) vip.findViewById(rows[j][1])).isChecked());
            }
        }
        // A new ActivityStarter reads the stored values, so six true getters show the taps were
        // saved and not just drawn.
        ActivityStarter stored = new ActivityStarter(app());
        assertTrue(stored.getSwitchAd() && stored.getSwitchRightScreen() && stored.getSwitchScreenTool()
                && stored.getSwitchRightScreenWeather() && stored.getSwitchRightScreenNews()
                && stored.getSwitchScreenSearch());
        // Missed-call tracking on hides its two sub-rows.
        assertEquals(View.GONE, vip.findViewById(R.id.item_vip_contact_keeptrack).getVisibility());
    }

    @Test
    public void theQuestionAskedAfterTheFirstPasswordIsSavedAndChecked() {
        // With this flag set, the next lock refresh asks for the security question.
        new PreferenceStore(app()).putBoolean("FIRST_UNLOCK_QUESTION", true);
        MainActivity main = main();
        // The field is set directly so that refreshLock sees 2.
        main.lockerSettings.unlockStyle = 2;
        main.refreshLock();
        idle();
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        question.findViewById(R.id.dialog_question_save).performClick();
        assertTrue("an empty answer keeps the dialog", question.isShowing());
        // The third question is picked by scrolling the wheel and letting go.
        android.widget.ScrollView wheel = (android.widget.ScrollView) question.findViewById(R.id.dialog_question_list);
        // This is the height of the wheel's first row. It must be positive, which shows layout has
        // already run.
        int itemHeight = ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        assertTrue(itemHeight > 0);
        // Scrolling two row heights puts the third question, at index 2, at the wheel's selection,
        // and the ACTION_UP release lets the wheel settle on it.
        wheel.scrollTo(0, 2 * itemHeight);
        wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        ((EditText) question.findViewById(R.id.dialog_question_edittext)).setText("Rex");
        question.findViewById(R.id.dialog_question_save).performClick();
        idle();
        assertFalse(question.isShowing());
        assertEquals("Rex", new Preferences(app()).getUnlockQuestion());
        // The question at index 2 is stored as position 3, so positions count from 1. The answer
        // dialog below maps it back to questions[2].
        assertEquals(3, new Preferences(app()).getUnlockPosition());
        assertFalse(new PreferenceStore(app()).getBoolean("FIRST_UNLOCK_QUESTION", true));

        // The answer dialog is checked with the locker on and a password stored.
        lockerOnWithPassword();
        AnswerDialogFragment.newInstance(0).show(main.getSupportFragmentManager(), "answer");
        idle();
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        String[] questions = main.getResources().getStringArray(R.array.settings_password_question_titles_values);
        assertEquals(questions[2], ((android.widget.TextView) answer.findViewById(android.R.id.message)).getText().toString());
        shadowOf(app()).clearNextStartedActivities();
        // This first press comes with the input still empty. The started list was cleared just
        // before, so the null check below also covers this press.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((TextInputLayout) answer.findViewById(R.id.answer_input_layout)).getEditText().setText("rex");
        // The lower-case rex is rejected, so the answer comparison is case-sensitive.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("a wrong answer keeps the dialog", answer.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        ((TextInputLayout) answer.findViewById(R.id.answer_input_layout)).getEditText().setText("Rex");
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(answer.isShowing());
        // The matching answer closes the dialog and starts a screen with PASSWORD_SET_TITLE set.
        Intent reset = shadowOf(app()).getNextStartedActivity();
        assertNotNull(reset);
        assertTrue(reset.getBooleanExtra("PASSWORD_SET_TITLE", false));
    }

    @Test
    public void theReminderWithFlagOneChecksTheUnlockPassword() {
        lockerOnWithPassword();
        MainActivity main = main();
        // With flag 1, the dialog checks the input against the stored unlock password, 1234,
        // instead of the question's answer.
        AnswerDialogFragment.newInstance(1).show(main.getSupportFragmentManager(), "answer");
        idle();
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = ((TextInputLayout) answer.findViewById(R.id.answer_input_layout)).getEditText();
        shadowOf(app()).clearNextStartedActivities();
        input.setText("4321");
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A wrong password keeps the dialog open.
        assertTrue(answer.isShowing());
        input.setText("1234");
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(answer.isShowing());
        assertEquals("com.calnozo.locker.activity.password.LockNumberPasswordActivity",
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipBuyShowsThePriceAndReturnsOkOnlyFromBuy() {
        // The price arrives as an extra and becomes the buy button's label.
        Intent intent = new Intent(app(), VipBuyActivity.class).putExtra("VIP_BUY_PRICE", "$1.99");
        VipBuyActivity buy = Robolectric.buildActivity(VipBuyActivity.class, intent).setup().get();
        Button button = (Button) buy.findViewById(R.id.buy_btn);
        assertEquals("$1.99", button.getText().toString());
        button.performClick();
        assertTrue(buy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(buy).getResultCode());

        // A second instance built from the same intent checks the other way out: the close image
        // finishes with RESULT_CANCELED.
        VipBuyActivity closed = Robolectric.buildActivity(VipBuyActivity.class, intent).setup().get();
        closed.findViewById(R.id.vip_close_image).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void theForgetLinkShowsOnlyWithAGoogleAccountAndHandsOverToIt() {
        lockerOnWithPassword();
        MainActivity main = main();
        AnswerDialogFragment.newInstance(0).show(main.getSupportFragmentManager(), "plain");
        idle();
        AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no account on the device, the forget link stays hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.forget_text).getVisibility());
        // This dialog is dismissed so that only the second one is left showing.
        plain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        android.accounts.Account account = new android.accounts.Account("owner@mail.example", "com.google");
        // Adding an account of type com.google is what makes the link appear.
        shadowOf(android.accounts.AccountManager.get(app())).addAccount(account);
        AnswerDialogFragment.newInstance(0).show(main.getSupportFragmentManager(), "answer");
        idle();
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        View forget = answer.findViewById(R.id.forget_text);
        assertEquals(View.VISIBLE, forget.getVisibility());
        forget.performClick();
        idle();
        // The account check itself runs on the device's account screen.
        assertFalse(answer.isShowing());
    }
}
