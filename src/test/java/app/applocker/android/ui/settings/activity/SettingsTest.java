/*
 * Drives the settings screens under Robolectric and checks what each one leaves behind: the next
 * started intent and its request code, the default shared preferences, LockMonitor singleton
 * flags, toasts and view state. Each test builds an activity with setup(), then clicks rows or
 * flips switches on its public views. Where a screen is launched for a result, the test builds the
 * child from the captured intent and replays the result by calling onActivityResult itself. The
 * helpers wrap the shadow APIs, and the RxJava hooks one test installs are undone after every
 * test.
 */
package app.applocker.android.ui.settings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;
import app.applocker.android.ui.common.activity.PrivacyPolicyActivity;
import app.applocker.android.ui.common.activity.UserAgreementActivity;
import app.applocker.android.ui.invader.activity.InvaderCenterActivity;
import app.applocker.android.ui.lock.activity.NumberLockSettingActivity;
import app.applocker.android.ui.lock.activity.PatternLockSettingActivity;
import app.applocker.state.LockMonitor;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings hub and its screens, and the password reset. Every preference key is the same empty
 * hidden string, so each test seeds at most one value under "".
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application Robolectric creates for the test. Preferences and system services all come
     * from it, so a value seeded here is what the activities under test read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Undoes the computation-scheduler override installed by the fingerprint reset test. Without
     * it, later tests would keep getting a TestScheduler that only moves when advanced by hand.
     */
    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * The same default preference file the screens write to. A value committed here is visible to
     * any activity built afterwards.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so views are attached and click
     * listeners are wired before the test touches them.
     */
    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /**
     * Takes the next queued started intent off the shadow's list, so each call consumes exactly
     * one start and pairs with the click before it. If nothing was started, getComponent() is
     * called on null and throws NullPointerException.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs every task already posted to the main looper, so dialog fragment commits and activity
     * recreations finish before the assertions run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView has no child views until it is measured and laid out. measure(0, 0) passes
     * UNSPECIFIED specs, and the 480×2000 layout binds enough rows for positions 0–2. getChildAt
     * indexes on-screen children, which match adapter positions only while the list sits at the
     * top.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void hubOpensEachSettingsScreen() {
        SettingsActivity hub = start(SettingsActivity.class);
        // rows and screens are parallel arrays, so entry i of each must stay matched. Each click
        // queues one intent and next() consumes it, so every row is checked against its own screen
        // only.
        int[] rows = {R.id.settings_row_unlock, R.id.settings_row_password, R.id.settings_row_language,
                R.id.settings_row_notification, R.id.settings_row_advanced, R.id.settings_row_feedback,
                R.id.settings_row_about};
        Class<?>[] screens = {SettingUnlockActivity.class, SettingPasswordProtectActivity.class,
                SettingLanguageActivity.class, SettingNotifActivity.class, SettingAdvancedActivity.class,
                SettingFeedBackActivity.class, SettingAboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(hub));
        }
        // Back finishes the hub and starts nothing.
        hub.findViewById(R.id.settings_back).performClick();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void unlockModeRowsOpenThePatternAndPinSetters() {
        SettingUnlockActivity activity = start(SettingUnlockActivity.class);
        // The pattern row starts its setter for result with request code 2.
        activity.patternRow.performClick();
        ShadowActivity.IntentForResult pattern = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PatternLockSettingActivity.class.getName(), pattern.intent.getComponent().getClassName());
        assertEquals(2, pattern.requestCode);
        // PIN mode (no pattern stored): "change" opens the PIN setter
        activity.modeRow.performClick();
        ShadowActivity.IntentForResult pin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NumberLockSettingActivity.class.getName(), pin.intent.getComponent().getClassName());
        assertEquals(1, pin.requestCode);
        // the PIN row does nothing while PIN mode is on
        shadowOf(activity).clearNextStartedActivities();
        activity.numberRow.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fingerprintNeedsAStoredSecretAndAnEnrolledFinger() {
        SettingUnlockActivity activity = start(SettingUnlockActivity.class);
        // Nothing is seeded yet, so the switch turns itself back off once the looper drains, and
        // one fragment is added to the fragment manager instead.
        activity.fingerprintSwitch.setChecked(true);
        idle();
        assertFalse(activity.fingerprintSwitch.isChecked());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // A stored secret plus one enrolled finger on the shadow fingerprint manager lets the
        // switch stay on. The flag is then written under the same key and replaces the seeded
        // string. That is why getBoolean works here: reading the key before the toggle would throw
        // ClassCastException on the String value.
        prefs().edit().putString("", "secret").commit();
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setDefaultFingerprints(1);
        activity.fingerprintSwitch.setChecked(true);
        assertTrue(prefs().getBoolean("", false));
        assertTrue(LockMonitor.getInstance().fingerprintEnabled);
        assertEquals(View.VISIBLE, activity.fingerprintRow.getVisibility());
        // Turning the switch off reverses all three effects: the stored flag, the LockMonitor flag
        // and the row's visibility.
        activity.fingerprintSwitch.setChecked(false);
        assertFalse(prefs().getBoolean("", true));
        assertFalse(LockMonitor.getInstance().fingerprintEnabled);
        assertEquals(View.GONE, activity.fingerprintRow.getVisibility());
    }

    @Test
    public void securityQuestionNeedsBothTextsAndIsSaved() {
        SettingPasswordProtectActivity protect = start(SettingPasswordProtectActivity.class);
        protect.questionRow.performClick();
        ShadowActivity.IntentForResult request = shadowOf(protect).getNextStartedActivityForResult();
        // Request code 515 ties the protect screen to the question-answer screen. The child is
        // built from request.intent so it starts exactly as launched.
        assertEquals(515, request.requestCode);

        SettingQuestionAnswerActivity activity =
                Robolectric.buildActivity(SettingQuestionAnswerActivity.class, request.intent).setup().get();
        // Validation runs before saving. An answer without a question shows one toast, and a
        // question with an empty answer shows another. The strings are looked up by raw resource
        // id, and the activity stays open in both cases.
        activity.answerInput.setText("blue");
        activity.saveButton.performClick();
        assertEquals(activity.getString(2131755325), ShadowToast.getTextOfLatestToast());
        activity.questionInput.setText("Colour?");
        activity.answerInput.setText("");
        activity.saveButton.performClick();
        assertEquals(activity.getString(2131755055), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With both texts filled, the screen finishes with RESULT_OK. Robolectric does not deliver
        // that result to the parent, so the test calls protect.onActivityResult by hand with the
        // same code, and the row then reads already_set.
        activity.answerInput.setText("blue");
        activity.saveButton.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        protect.onActivityResult(515, Activity.RESULT_OK, null);
        assertEquals(protect.getString(R.string.already_set), protect.questionText.getText().toString());
    }

    @Test
    public void accountRowPicksTheAccountForReset() {
        SettingPasswordProtectActivity activity = start(SettingPasswordProtectActivity.class);
        activity.changePasswordRow.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The account picker is started for result with code 7003. The test answers with an Intent
        // whose extra carries the chosen account name, and the row shows that name verbatim.
        assertEquals(7003, picker.requestCode);
        Intent data = new Intent().putExtra("", "me@example.com");
        activity.onActivityResult(7003, Activity.RESULT_OK, data);
        assertEquals("me@example.com", activity.passwordText.getText().toString());
    }

    @Test
    public void numberHintRowOpensTheHintScreenThatSavesIt() {
        SettingUnlockActivity unlock = start(SettingUnlockActivity.class);
        // The hint row uses a plain startActivity, and the hint screen is built from that exact
        // intent. Saving writes the typed text as a string and closes the screen.
        unlock.hintRow.performClick();
        Intent intent = shadowOf(unlock).getNextStartedActivity();
        SettingNumberHintActivity hint = Robolectric.buildActivity(SettingNumberHintActivity.class, intent).setup().get();
        hint.hintInput.setText("my birthday");
        hint.hintButton.performClick();
        assertEquals("my birthday", prefs().getString("", null));
        assertTrue(hint.isFinishing());
    }

    @Test
    public void shortExitChoiceIsStoredAndShownSelected() {
        SettingAdvancedActivity advanced = start(SettingAdvancedActivity.class);
        // The quick-lock row opens the short-exit list. Tapping position 2 stores the label at
        // index 2 of quick_exit_array, the text itself rather than its index.
        advanced.findViewById(R.id.ly_settings_enable_quick_lock).performClick();
        Intent intent = shadowOf(advanced).getNextStartedActivity();
        SettingShortExitActivity activity = Robolectric.buildActivity(SettingShortExitActivity.class, intent).setup().get();
        String[] items = activity.getResources().getStringArray(R.array.quick_exit_array);
        row(activity.exitList, 2).performClick();
        assertEquals(items[2], prefs().getString("", null));

        // A fresh instance must read the choice back on create. Position 2 shows its check view
        // and position 0 hides it.
        SettingShortExitActivity again = start(SettingShortExitActivity.class);
        View checked = row(again.exitList, 2).findViewById(2131296638);
        assertEquals(View.VISIBLE, checked.getVisibility());
        assertEquals(View.GONE, row(again.exitList, 0).findViewById(2131296638).getVisibility());
    }

    @Test
    public void languageChoiceRecreatesTheAppScreens() {
        // The callback records every activity created after registration: the language screen
        // itself, then the copy made when the choice recreates it. So two entries are expected
        // once the looper has drained.
        List<Activity> created = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        SettingLanguageActivity activity = start(SettingLanguageActivity.class);
        RecyclerView list = activity.languageList;
        // Row 0's label is compared with a string fetched by raw id, and tapping row 1 must leave
        // a non-empty stored value.
        assertEquals(activity.getString(2131755371), ((TextView) row(list, 0).findViewById(2131296649)).getText().toString());
        row(list, 1).performClick();
        idle();
        assertFalse(prefs().getString("", "").isEmpty());
        assertEquals(2, created.size());
    }

    @Test
    public void notificationSwitchStoresAndBroadcasts() {
        SettingNotifActivity activity = start(SettingNotifActivity.class);
        // Turning the switch on stores true, shows the enabled label and sends a broadcast. The
        // broadcast is limited to this app's package, checked on the last intent sent.
        activity.notifSwitch.setChecked(true);
        assertEquals(activity.getString(R.string.enabled), activity.statusText.getText().toString());
        assertTrue(prefs().getBoolean("", false));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
        activity.notifSwitch.setChecked(false);
        assertEquals(activity.getString(R.string.disabled), activity.statusText.getText().toString());
        assertFalse(prefs().getBoolean("", true));
    }

    @Test
    public void advancedRowsOpenTheirScreensAndSwitchesStore() {
        SettingAdvancedActivity activity = start(SettingAdvancedActivity.class);
        // Invader center, power mode and device admin start directly. Fake icon and fake main
        // start for result with codes 13 and 14. The last two screens are matched by class-name
        // suffix only.
        activity.findViewById(R.id.ly_settings_invader_center).performClick();
        assertEquals(InvaderCenterActivity.class.getName(), next(activity));
        activity.findViewById(R.id.ly_settings_fake_icon).performClick();
        assertEquals(13, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.findViewById(R.id.ly_settings_fake_main).performClick();
        assertEquals(14, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.findViewById(R.id.ly_settings_power_mode).performClick();
        assertTrue(next(activity).endsWith("MyPowerModeActivity"));
        activity.findViewById(R.id.ly_settings_device_admin).performClick();
        assertTrue(next(activity).endsWith("MyDeviceAdminActivity"));

        // The first switch stores true and sets LockMonitor's lockscreenInfoEnabled. Back then
        // finishes with result code 611, which is not one of the standard RESULT_ constants.
        activity.firstSwitch.setChecked(true);
        assertTrue(prefs().getBoolean("", false));
        assertTrue(LockMonitor.getInstance().lockscreenInfoEnabled);
        activity.findViewById(R.id.settings_back).performClick();
        assertEquals(611, shadowOf(activity).getResultCode());
    }

    @Test
    public void feedbackSendsAMailOnlyForMoreThanTenCharacters() {
        SettingFeedBackActivity activity = start(SettingFeedBackActivity.class);
        View submit = activity.findViewById(R.id.tv_feedback_submit);
        // "too short!" is exactly ten characters and starts nothing. "the lock is great" is
        // seventeen and starts a mail intent, so the limit is strictly more than ten. The extra
        // only has to begin with the typed text, leaving room for anything appended after it.
        activity.feedbackInput.setText("too short!");
        submit.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.feedbackInput.setText("the lock is great");
        submit.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(mail);
        assertTrue(mail.getStringExtra("").startsWith("the lock is great"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensAgreementAndPrivacyPolicy() throws Exception {
        SettingAboutActivity activity = start(SettingAboutActivity.class);
        // the manifest's versionName, then its versionCode (the label and separator are hidden: empty)
        assertEquals("1.01", activity.versionView.getText().toString());
        // Each link queues one start, consumed in click order by next().
        activity.userAgreementView.performClick();
        assertEquals(UserAgreementActivity.class.getName(), next(activity));
        activity.privacyPolicyView.performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), next(activity));
    }

    @Test
    public void resetByAnswerLeadsToANewPattern() {
        MainResetPwdActivity main = start(MainResetPwdActivity.class);
        // The answer row opens the answer-reset screen. With no question stored, it shows the
        // empty-question tip and never attaches a listener to the next button, so the flow cannot
        // go on.
        main.answerResetLayout.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AnswerResetPwdActivity noQuestion = Robolectric.buildActivity(AnswerResetPwdActivity.class, intent).setup().get();
        assertEquals(noQuestion.getString(R.string.secret_question_empty_tip), noQuestion.questionView.getText().toString());
        assertFalse(noQuestion.nextButton.hasOnClickListeners());

        prefs().edit().putString("", "Colour?").commit();
        // The same intent is relaunched after seeding the question, which is then shown as stored.
        AnswerResetPwdActivity activity = Robolectric.buildActivity(AnswerResetPwdActivity.class, intent).setup().get();
        assertEquals("Colour?", activity.questionView.getText().toString());
        // A wrong answer shows the wrong-answer toast and starts nothing.
        activity.answerInput.setText("red");
        activity.nextButton.performClick();
        assertEquals(activity.getString(R.string.app_lock_answer_result_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // the stored answer reads back empty (the hidden cipher names), so the empty answer matches
        activity.answerInput.setText("");
        activity.nextButton.performClick();
        assertEquals(activity.getString(R.string.app_lock_answer_result_right), ShadowToast.getTextOfLatestToast());
        // A matching answer shows the success toast, then starts the pattern setter for result
        // with code 14.
        ShadowActivity.IntentForResult pattern = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PatternLockSettingActivity.class.getName(), pattern.intent.getComponent().getClassName());
        assertEquals(14, pattern.requestCode);
    }

    @Test
    public void resetByAccountWithoutAStoredAccountIsRefused() {
        MainResetPwdActivity main = start(MainResetPwdActivity.class);
        // This row opens the account-reset screen. With no account stored, the title shows a
        // string fetched by raw id and the action view has no click listener.
        main.googleResetLayout.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        GoogleResetPwdActivity activity = Robolectric.buildActivity(GoogleResetPwdActivity.class, intent).setup().get();
        assertEquals(activity.getString(2131755395), activity.titleView.getText().toString());
        assertFalse(activity.actionView.hasOnClickListeners());
    }

    @Test
    public void resetByFingerprintSetsTheResetFlags() {
        // Every computation scheduler becomes a fresh TestScheduler, which runs nothing until
        // advanced by hand. resetRx removes the handler afterwards.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> new TestScheduler());
        MainResetPwdActivity activity = start(MainResetPwdActivity.class);
        activity.passwordResetLayout.performClick();
        idle();
        // nothing stored: an information dialog only
        Fragment info = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(info instanceof app.dialog.ThreeButtonDialog);
        info.getView().findViewById(R.id.firstBtn).performClick();
        idle();

        // Same preconditions as the unlock test: a stored secret and one enrolled finger.
        prefs().edit().putString("", "secret").commit();
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setDefaultFingerprints(1);
        activity.passwordResetLayout.performClick();
        idle();
        // The last fragment is taken because the earlier dialog may still be listed. Confirming it
        // sets resetInProgress and stores true. That boolean replaces the seeded string under the
        // shared key, so the final getBoolean does not throw.
        List<Fragment> dialogs = activity.getSupportFragmentManager().getFragments();
        Fragment confirm = dialogs.get(dialogs.size() - 1);
        assertTrue(confirm instanceof app.dialog.TwoButtonDialog);
        confirm.getView().findViewById(R.id.confirmBtn).performClick();
        assertTrue(LockMonitor.getInstance().resetInProgress);
        assertTrue(prefs().getBoolean("", false));
    }
}
