/*
 * Robolectric tests of the shared screens. They cover the dialogs DialogProxyActivity shows for
 * modes 11 and 12, the result screens, the reset-password dialogs after recreation, cancelled
 * picker requests, the two web pages and the transit screen. proxy builds the dialog host with a
 * mode already set and idles until its fragment is committed. shown then finds that dialog by type
 * and returns null when none is attached. localBroadcasts registers a receiver first and returns
 * the live list it fills, so it must be called before the action under test.
 */
package app.applocker.android.ui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.applocker.android.MainActivity;
import app.applocker.android.R;
import app.applocker.android.guide.GuideStartActivity;
import app.applocker.android.guide.GuideTest;
import app.dialog.AppInfoDialog;
import app.dialog.MessageDialog;
import app.dialog.ThreeButtonDialog;
import app.dialog.TwoButtonDialog;
import app.applocker.android.ui.settings.activity.MainResetPwdActivity;
import app.applocker.android.ui.settings.activity.SettingPasswordProtectActivity;
import app.applocker.base.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The common screens. DialogProxyActivity.Launcher writes the mode and the package under the same empty
 * hidden key, so the package overwrites the mode and onCreate (DialogProxyActivity.kt:43) reads mode 0: no
 * dialog. The dialog tests begin behind that stop, with the mode the caller meant.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    /**
     * Shadowed application: starts made from it and preference writes are read back through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity to resumed; idle() commits the dialog fragment it adds, so shown
     * can find it.
     */
    private DialogProxyActivity proxy(int mode) {
        Intent intent = new Intent(app, DialogProxyActivity.class).putExtra("", mode);
        DialogProxyActivity activity = Robolectric.buildActivity(DialogProxyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first attached fragment of the given type, or null, which is what the assertNull
     * checks after recreate rely on.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * The receiver is never unregistered, so the list keeps collecting for the rest of the test;
     * LocalBroadcastManager adds entries on the main looper.
     */
    private List<Intent> localBroadcasts() {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(""));
        return received;
    }

    @Test
    public void callersStartTheProxyOnItsOwn() {
        // Started from the application context, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK, checked below.
        DialogProxyActivity.launcher.start(app, 12, "com.new.app", true);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogProxyActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void databaseErrorDialogYesOpensAppDetailsNoJustCloses() {
        // Mode 11 shows a MessageDialog.
        DialogProxyActivity activity = proxy(11);
        MessageDialog dialog = shown(activity, MessageDialog.class);
        dialog.requireView().findViewById(R.id.positiveBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts an activity from the proxy itself, so that activity's shadow
        // holds it.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertNotNull(details);
        assertTrue((details.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());

        // A new proxy, with its own empty shadow queue, for the dismiss path.
        activity = proxy(11);
        shown(activity, MessageDialog.class).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // A dismiss starts nothing but still finishes the proxy.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockNewAppDialogNoJustClosesYesLocks() {
        // Registered before the dialog opens so any broadcast from it is caught.
        List<Intent> broadcasts = localBroadcasts();
        DialogProxyActivity activity = proxy(12);
        AppInfoDialog dialog = shown(activity, AppInfoDialog.class);
        dialog.requireView().findViewById(R.id.cancelTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Cancel sends no local broadcast at all.
        assertTrue(broadcasts.isEmpty());

        // yes locks the app: AppLockHelper.applyLockMode -> resetLockState writes the lock-state flag, then the
        // status notification refresh stops (NotificationHelper.java:107 reads a long under the same empty key)
        DialogProxyActivity locking = proxy(12);
        View yes = shown(locking, AppInfoDialog.class).requireView().findViewById(R.id.okButton);
        assertThrows(ClassCastException.class, yes::performClick);
        // Read with default false, so true proves the lock-state flag was written before the
        // exception.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("", false));
        shadowOf(Looper.getMainLooper()).idle();
        // The finish runs once the looper is idled, despite the exception in the click.
        assertTrue(locking.isFinishing());
    }

    @Test
    public void resultScreenShowsOutcomeWithEmptyAdSlot() {
        // The extra names the app's own package.
        Intent intent = new Intent(app, ResultActivity.class).putExtra("", app.getPackageName());
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // Back while loading is ignored: the activity does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // the ad request fails at once; the result comes after a 500 ms delay on Rx's threads
        GuideTest.idleUntil(() -> activity.loadingIcon.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.loadingIcon.getVisibility());
        // When loading ends, its icon is GONE and the result icon is VISIBLE.
        assertEquals(View.VISIBLE, activity.resultIcon.getVisibility());
        // The ad slot is INVISIBLE, not GONE, after the failed request, so it keeps its space.
        assertEquals(View.INVISIBLE, activity.adView.getVisibility());
        assertFalse(activity.messageText.getText().toString().isEmpty());
    }

    @Test
    public void resultDisplayScreenShowsItsTextsAndCloses() {
        Intent intent = new Intent(app, ResultDisplayActivity.class).putExtra("", "Done");
        ResultDisplayActivity activity = Robolectric.buildActivity(ResultDisplayActivity.class, intent).setup().get();
        // The title shows the text passed in the extra.
        assertEquals("Done", ((TextView) activity.findViewById(R.id.resultDisplay_tv_title)).getText().toString());
        activity.findViewById(R.id.resultDisplay_iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetDialogsCloseWhenTheScreenIsRecreated() {
        // no retrieved answer or account: a three-button dialog; with one and an enrolled fingerprint: two buttons.
        // Made again by the system, each closes (its texts and listeners are gone).
        ActivityController<MainResetPwdActivity> controller = Robolectric.buildActivity(MainResetPwdActivity.class).setup();
        // With nothing stored yet, the reset row opens the three-button dialog.
        controller.get().findViewById(R.id.ly_settings_reset_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(controller.get(), ThreeButtonDialog.class));
        // recreate() destroys the activity and builds a new one; the restored dialog must then be
        // gone from the fragment manager.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(controller.get(), ThreeButtonDialog.class));

        // commit() writes at once, so the next click already sees the stored value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("", "x").commit();
        ((ShadowFingerprintManager) Shadow.extract(app.getSystemService(FingerprintManager.class))).setDefaultFingerprints(1);
        // With the stored value and one enrolled fingerprint, the same row opens the two-button
        // dialog instead.
        controller.get().findViewById(R.id.ly_settings_reset_pin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(controller.get(), TwoButtonDialog.class));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(controller.get(), TwoButtonDialog.class));
    }

    @Test
    public void cancelledPickersEndTheirRequest() {
        SettingPasswordProtectActivity activity = Robolectric.buildActivity(SettingPasswordProtectActivity.class).setup().get();
        // The click starts a request and sets the pending flag.
        activity.changePasswordRow.performClick();
        assertTrue(activity.getResultPending().get());
        // A cancelled result for 7003 must clear that flag again.
        activity.onActivityResult(7003, Activity.RESULT_CANCELED, null);
        assertFalse(activity.getResultPending().get());
        // the folder picker (7004): cancelled, its failure callback runs
        List<String> ended = new ArrayList<>();
        // The callback is stored under the key requestKey builds for 7004; it returns Unit because
        // it is a Kotlin function type.
        activity.getCallbacks().put(BaseActivity.Companion.requestKey(7004), () -> {
            ended.add("7004");
            return Unit.INSTANCE;
        });
        activity.onActivityResult(7004, Activity.RESULT_CANCELED, null);
        // The cancelled 7004 result ran the callback exactly once.
        assertEquals(1, ended.size());
    }

    private <T extends Activity> T page(Class<T> type, Intent started) {
        // The started intent must target the expected page before it is built.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        ViewGroup container = activity.findViewById(R.id.container);
        // The page's WebView is taken as the container's first child.
        WebView web = (WebView) container.getChildAt(0);
        // the address is a hidden string
        assertEquals("", shadowOf(web).getLastLoadedUrl());
        // JavaScript must be enabled in the page's WebView.
        assertTrue(web.getSettings().getJavaScriptEnabled());
        activity.findViewById(R.id.back_button).performClick();
        // The back button finishes the page.
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void privacyPolicyAndUserAgreementPagesShowTheirAddress() {
        // the guide stops in onResume (LocaleHelper.java:18 reads a String under the empty key its onCreate
        // wrote a boolean under), and so would each next screen: the pages are opened behind that stop
        GuideStartActivity guide = Robolectric.buildActivity(GuideStartActivity.class).create().get();
        // Clears what the guide's onCreate stored, so the pages opened next start from empty
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // The span's onClick is called with a null view; it starts the page from the guide.
        new GuideStartActivity.PrivacyPolicySpan(guide).onClick(null);
        Intent privacy = shadowOf(guide).getNextStartedActivity();
        // Drops any other start the guide queued, so the next read is the second span's.
        shadowOf(guide).clearNextStartedActivities();
        page(PrivacyPolicyActivity.class, privacy);
        new GuideStartActivity.UserAgreementSpan(guide).onClick(null);
        page(UserAgreementActivity.class, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void transitActivityOpensTheAppAndCloses() {
        // setup() runs the whole start, during which the activity opens MainActivity and finishes.
        OpenAppTransitActivity activity = Robolectric.buildActivity(OpenAppTransitActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
