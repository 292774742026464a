/*
 * Walks the first-run guide screen by screen under Robolectric, from the start step through app
 * choice, permission and settings to MainActivity, and tests the two pattern-setting screens.
 * idleUntil drives the Rx threads' posted results. installLauncherApp registers fake apps with the
 * package manager. open builds each next screen from the intent the previous one started, after
 * removing the empty preference key. Where a screen's construction stops, the tests build it
 * without create and fill in the views or fields it would have set.
 */
package app.applocker.android.guide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.InflateException;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.applocker.android.MainActivity;
import app.applocker.android.R;
import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.lock.LockScreenTest;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.applocker.android.ui.settings.activity.FirstSettingLockActivity;
import app.lock.list.TabPagerAdapter;
import app.security.pattern.PatternPoint;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /** Ad loads, timers and app lists run on Rx's threads and post their results: run those as they come, up to 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        // The cast requires Robolectric's paused looper mode; in legacy mode the shadow isn't a
        // ShadowPausedLooper.
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // 1000 rounds of a 10 ms poll cap the wait near 10 s. On timeout it returns quietly, and
        // the caller's next assertion reports the outcome.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // poll waits up to 10 ms for a message posted from another thread; idle then runs
            // everything that is due.
            main.poll(10);
            main.idle();
        }
    }

    static Intent next(Activity a) {
        // peek leaves the intent queued, and the get below then takes it.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Each step writes booleans under empty hidden keys; the next screen's locale read (a String under "") stops on them. */
    static void behindHiddenKey() {
        // commit, not apply, so the removal is written before the next screen is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("").commit();
    }

    static void installLauncherApp(String pkg) {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(""); // the launcher query's action and category are hidden (empty)
        filter.addCategory("");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks first that the intent really names the expected screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        behindHiddenKey();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static GuideSetLockCommonAppActivity appStep(int listed) {
        GuideSetLockCommonAppActivity apps = open(GuideSetLockCommonAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GuideSetLockCommonAppActivity.class));
        // The list fills in the background. This waits for exactly the expected count, so a
        // different count times out and the caller's checks fail.
        idleUntil(() -> apps.appAdapter.lockedAdapter.items.size() == listed);
        return apps;
    }

    @Test
    public void guideWalksFromStartToMainWithTheChosenApps() {
        // Two launcher apps give the app step something to list.
        installLauncherApp("com.example.one");
        installLauncherApp("com.example.two");
        // GuideStartActivity's onResume stops (locale read under the key its onCreate wrote a boolean under)
        GuideStartActivity start = Robolectric.buildActivity(GuideStartActivity.class).create().start().get();
        start.findViewById(2131296743).performClick();
        Intent toPattern = next(start); // no ad served: the no-ad path goes on
        assertEquals(GuideSetLockFirstActivity.class.getName(), toPattern.getComponent().getClassName());
        behindHiddenKey();
        // the pattern view can't be built: PatternDrawer.kt:25 parses the empty hidden error colour
        assertThrows(InflateException.class, () -> Robolectric.buildActivity(GuideSetLockFirstActivity.class, toPattern).create());

        // The pattern step can't be built, so the app step is opened directly.
        GuideSetLockCommonAppActivity apps = appStep(2);
        assertTrue(apps.appAdapter.lockedAdapter.items.get(0).enabled); // pre-checked
        apps.findViewById(R.id.buttonNext).performClick();
        Intent toPermission = next(apps);
        // Both pre-checked apps are handed on in the permission intent, in list order.
        assertEquals(Arrays.asList("com.example.one", "com.example.two"),
                toPermission.getStringArrayListExtra(GuideSetPermissionActivity.EXTRA_PACKAGES));

        GuideSetPermissionActivity permission = open(GuideSetPermissionActivity.class, toPermission);
        assertEquals(2, permission.selectedPackages.size());
        // A one-slot array, so the error handler lambda can store the Rx error it receives.
        Throwable[] stop = new Throwable[1];
        // Rx sends errors that no subscriber handles to this global handler; it is reset right
        // after, so later tests get the default handling back.
        RxJavaPlugins.setErrorHandler(e -> stop[0] = e);
        permission.findViewById(2131296562).performClick(); // skip
        // locking the chosen apps stops: AppLockHelper.resetLockState writes a boolean under an empty hidden key,
        // NotificationHelper.java:107 reads a long under it (ClassCastException in PermissionGrantedConsumer)
        idleUntil(() -> stop[0] != null);
        RxJavaPlugins.reset();
        // The cast error arrives wrapped, so its cause is checked.
        assertTrue(stop[0].getCause() instanceof ClassCastException);
        GuideSetCommonSettingActivity setting = open(GuideSetCommonSettingActivity.class,
                new Intent(permission, GuideSetCommonSettingActivity.class));
        setting.findViewById(R.id.buttonNext).performClick();
        Intent main = next(setting);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(setting).getBoolean("", false)); // guide done
        assertTrue(setting.isFinishing());
    }

    @Test
    public void appStepWithNoneChosenOrNoneListedStays() {
        // With no launcher apps installed, the list is empty and Next only shows a tip.
        GuideSetLockCommonAppActivity empty = appStep(0);
        empty.findViewById(R.id.buttonNext).performClick();
        assertEquals(empty.getString(R.string.main_select_dangerous_app_tip), ShadowToast.getTextOfLatestToast());

        installLauncherApp("com.example.one");
        installLauncherApp("com.example.two");
        GuideSetLockCommonAppActivity apps = appStep(2);
        TabPagerAdapter tabs = apps.appAdapter;
        // The block at position 1 is created and bound by hand, so its action view can be clicked.
        TabPagerAdapter.PageViewHolder block = (TabPagerAdapter.PageViewHolder) tabs.onCreateViewHolder(apps.appList, 0);
        tabs.onBindViewHolder(block, 1);
        block.action.performClick(); // select none
        idleUntil(() -> !tabs.lockedAdapter.items.get(1).enabled); // the last item the background pass clears
        // The first item has been cleared as well, so no app is chosen.
        assertFalse(tabs.lockedAdapter.items.get(0).enabled);
        apps.findViewById(R.id.buttonNext).performClick();
        assertEquals(apps.getString(R.string.main_select_dangerous_app_at_least_one_tip), ShadowToast.getTextOfLatestToast());
        // Next stays on the screen and starts nothing.
        assertNull(shadowOf(apps).getNextStartedActivity());
    }

    /** What startService hands to the system: the lock service. */
    static String startedService() {
        // Takes the oldest recorded startService intent and removes it from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void firstPatternIsSetWhenTheSecondDrawMatches() throws Exception {
        // onCreate stops at the pattern view (PatternDrawer.kt:25): the screen gets the views it would have found
        FirstSettingLockActivity activity = Robolectric.buildActivity(FirstSettingLockActivity.class).get();
        TextView tips = new TextView(activity);
        // A raw HashMap keyed by view id, matching the screen's own view cache.
        activity.viewCache = new HashMap();
        activity.viewCache.put(R.id.lock_pattern, LockScreenTest.patternViewBehindItsStop());
        activity.viewCache.put(R.id.tv_tips, tips);
        activity.viewCache.put(R.id.lock_first_sp, new TextView(activity));
        activity.viewCache.put(R.id.lock_second_sp, new TextView(activity));
        PatternPoint[] c = LockScreenTest.cells();
        // A first four-point draw moves the screen to step 2.
        activity.onPatternCompleted(Arrays.asList(c[0], c[1], c[2], c[5]));
        assertEquals(2, activity.step);
        // A second draw that differs in its last point shows the mismatch tip and opens nothing.
        activity.onPatternCompleted(Arrays.asList(c[0], c[1], c[2], c[4]));
        assertEquals(activity.getString(R.string.pattern_two_different_tip), tips.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Repeating the first draw completes the setup: a flag is saved, the home screen and lock
        // service are started, and the screen finishes.
        activity.onPatternCompleted(Arrays.asList(c[0], c[1], c[2], c[5]));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("", false)); // set (hidden keys)
        assertEquals(MyHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MyLockService.class.getName(), startedService());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guidePatternStepSavesAndGoesOnToTheApps() throws Exception {
        // onCreate stops at the pattern view (PatternDrawer.kt:25): the step gets the fields it would have set
        GuideSetLockFirstActivity step = Robolectric.buildActivity(GuideSetLockFirstActivity.class).get();
        // The context, status text, pattern view and the pattern view's cache entry replace what
        // onCreate would have set.
        step.context = step;
        step.statusText = new TextView(step);
        step.patternView = LockScreenTest.patternViewBehindItsStop();
        step.viewCache = new HashMap();
        step.viewCache.put(2131296771, step.patternView);
        PatternPoint[] c = LockScreenTest.cells();
        // A three-point draw leaves step at 1, while the four-point draw below moves it to 2.
        step.onPatternCompleted(Arrays.asList(c[0], c[3], c[6]));
        assertEquals(1, step.step);
        step.onPatternCompleted(Arrays.asList(c[0], c[3], c[6], c[7]));
        assertEquals(2, step.step);
        // A confirming draw that doesn't match starts nothing.
        step.onPatternCompleted(Arrays.asList(c[0], c[3], c[6], c[8]));
        assertNull(shadowOf(step).getNextStartedActivity());
        // The matching confirmation saves the pattern, starts the lock service and moves on to the
        // app step.
        step.onPatternCompleted(Arrays.asList(c[0], c[3], c[6], c[7]));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(step).getBoolean("", false));
        assertEquals(MyLockService.class.getName(), startedService());
        assertEquals(GuideSetLockCommonAppActivity.class.getName(), shadowOf(step).getNextStartedActivity().getComponent().getClassName());
        assertTrue(step.isFinishing());
    }
}
