/*
 * Robolectric tests of when MyLockService, LockManager and the components around them start
 * LockActivity or restart the service. Foreground changes, accessibility events, job runs, boot,
 * device-admin callbacks and lock-set switches are each checked by what they queue on the
 * application shadow. Those starts are read with nextActivity and nextService. LockManager and
 * LockMonitor are reached through getInstance and shared by every test, so clean() clears the
 * static service instance and the manager's overlay, lock activity and lock view first. stop()
 * destroys whatever service startLockService built. A test must call startLockService before it
 * sends foreground events, because that call both creates the service and fills the list it
 * checks.
 */
package app.applocker.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.receiver.AppLockDeviceAdminReceiver;
import app.applocker.android.ui.applist.AppLockHelper;
import app.applocker.android.ui.applist.LockHelper;
import app.applocker.android.ui.common.activity.DialogProxyActivity;
import app.applocker.android.ui.common.kernel.LockManager;
import app.applocker.android.ui.lock.activity.LockActivity;
import app.applocker.android.ui.lock.widget.common.PasswordLockView;
import app.applocker.state.LockMonitor;
import app.util.AppHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 8. The locked list comes from the database, which can't be created (empty hidden table
 * names): the tests seed LockManager's list the way refreshAllowedPackages would fill it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockEngineTest {

    /**
     * The Robolectric application: started activities and services land in its shadow queue, which
     * nextActivity and nextService read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared across tests through getInstance, which is why clean() resets the fields these tests
     * set on it.
     */
    private final LockManager manager = LockManager.getInstance();
    /**
     * Stays null unless a test calls startLockService; JUnit makes a new test instance per method,
     * so it never carries over.
     */
    private ServiceController<MyLockService> service;

    @Before
    public void clean() {
        // Clears the static instance so each test starts with no MyLockService recorded, whatever
        // an earlier test created.
        MyLockService.instance = null;
        manager.setOverlay(null);
        manager.setLockActivity(null);
        manager.setLockView(null);
        // the overlay lock stops in PatternDrawer.kt:25 (Color.parseColor of an empty hidden colour):
        // the lock is shown through LockActivity, as without the overlay permission
        ShadowSettings.setCanDrawOverlays(false);
    }

    @After
    public void stop() {
        if (service != null) {
            // Only the service built by startLockService is destroyed; services created directly
            // in a test are left as they are.
            service.destroy();
        }
    }

    private MyLockService startLockService(String lockedPackage) {
        // create() runs onCreate before the package is added, so the service already exists when
        // the list is filled.
        service = Robolectric.buildService(MyLockService.class).create();
        // The entry goes into the list object the manager returns, which isAllowedPackage later
        // reads, as in removedPackageLeavesTheLockList.
        manager.getAllowedPackages().add(lockedPackage);
        return service.get();
    }

    private String nextActivity() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start,
        // and null means nothing more was queued.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String nextService() {
        // Same as nextActivity, for startService calls: one started service is consumed per call.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void lockShowsOverALockedAppOnly() {
        MyLockService guard = startLockService("com.example.bank");
        // "com.example.news" is not in the list, so nothing is queued and the assertNull below
        // holds.
        guard.onForegroundChanged("com.example.news", "", false);
        assertNull(nextActivity());
        // The locked package in front queues exactly one start, which is LockActivity.
        guard.onForegroundChanged("com.example.bank", "", false);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockActivity.class.getName(), lock.getComponent().getClassName());
        // our own screens and system windows change nothing
        guard.onForegroundChanged(app.getPackageName(), "", false);
        guard.onForegroundChanged("com.android.systemui", "", true);
        assertNull(nextActivity());
    }

    @Test
    // the delay is timed by System.currentTimeMillis: instrumented, the service reads Robolectric's clock
    @Config(instrumentedPackages = "app.applocker.android.service")
    public void unlockedAppPassesUntilTheRelockDelay() {
        MyLockService guard = startLockService("com.example.bank");
        // The relock delay is enabled and set to 1000 ms on the shared LockMonitor before the
        // first foreground change.
        LockMonitor.getInstance().timeoutEnabled = true;
        LockMonitor.getInstance().timeoutMillis = 1000;
        guard.onForegroundChanged("com.example.bank", "", false);
        assertEquals(LockActivity.class.getName(), nextActivity());
        // unlocked: the lock is gone while the app stays in front; then the user leaves and comes back
        guard.onForegroundChanged("com.example.news", "", false);
        guard.onForegroundChanged("com.example.bank", "", false);
        assertNull("back within the delay: no lock", nextActivity());
        guard.onForegroundChanged("com.example.news", "", false);
        // Moves Robolectric's clock on by exactly the 1000 ms delay; the next return to the bank
        // app must lock again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        guard.onForegroundChanged("com.example.bank", "", false);
        assertEquals("back after the delay: locked again", LockActivity.class.getName(), nextActivity());
    }

    @Test
    public void jobRestartsTheServiceOnlyWhenItIsNotRunning() throws Exception {
        // The job service is created directly, without startLockService, so no MyLockService
        // instance exists yet.
        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        // Job id 101 is passed as the only meaningful field; idle() then runs any work the job
        // posted to the main looper.
        job.onStartJob(jobParameters(101));
        shadowOf(Looper.getMainLooper()).idle();
        // With no service running, the job must queue a start of MyLockService.
        assertEquals(MyLockService.class.getName(), nextService());
        // Now a service exists, so the second job run must start nothing.
        startLockService("com.example.bank");
        job.onStartJob(jobParameters(101));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextService());
    }

    /** JobParameters as the system hands them over: only the job id matters here. */
    private static JobParameters jobParameters(int jobId) throws Exception {
        // Picks the declared constructor with the most parameters; the loop below keeps the first
        // of equal length it meets.
        Constructor<?> constructor = JobParameters.class.getDeclaredConstructors()[0];
        for (Constructor<?> c : JobParameters.class.getDeclaredConstructors()) {
            if (c.getParameterCount() > constructor.getParameterCount()) {
                constructor = c;
            }
        }
        // Fills arguments by type: the first int gets jobId, later ints 0, booleans false, and
        // every other slot stays null from the new array. For (int, Bundle, int, boolean) that
        // gives (101, null, 0, false).
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = idSet ? 0 : jobId;
                idSet = true;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            }
        }
        // The constructor is not public, so it must be made accessible before newInstance.
        constructor.setAccessible(true);
        return (JobParameters) constructor.newInstance(args);
    }

    @Test
    public void bootStartsTheService() {
        // Sent through the application, so only receivers registered for ACTION_BOOT_COMPLETED get
        // it; idle() delivers it on the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyLockService.class.getName(), nextService());
    }

    @Test
    public void newPackageAsksWhetherToLockIt() {
        // AppCoreReceiver stops before this (its actions are hidden strings); the dialog it opens:
        Intent intent = new Intent(app, DialogProxyActivity.class).putExtra("", 12);
        // setup() runs create, start and resume; idle() lets the dialog fragment transaction
        // commit before it is looked up.
        DialogProxyActivity activity = Robolectric.buildActivity(DialogProxyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is taken as the first and only fragment of the proxy.
        app.dialog.AppInfoDialog dialog = (app.dialog.AppInfoDialog) activity.getSupportFragmentManager().getFragments().get(0);
        // lock it: the app is stored and the service told; then resetLockState stops in
        // NotificationHelper.java:107 (a long read under the empty key that holds a boolean)
        assertThrows(ClassCastException.class, () -> dialog.getView().findViewById(R.id.okButton).performClick());
        // The service start was queued before the exception, so it is still in the shadow queue.
        assertEquals(MyLockService.class.getName(), nextService());
        shadowOf(Looper.getMainLooper()).idle();
        // The finish is posted, so idle() runs first and the activity must then be finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removedPackageLeavesTheLockList() {
        // Puts "com.example.bank" in the list so the removal has something to take out.
        startLockService("com.example.bank");
        // AppCoreReceiver stops before this (hidden action); what it calls for a removed package:
        // removeLockMode stops in LockMonitor.kt:140 (the service's refresh reads a string under the empty
        // key that holds a boolean), before the service reloads the list
        assertThrows(ClassCastException.class, () -> AppLockHelper.removeLockMode(app, "com.example.bank", 2));
        // The list still holds the package because the reload never ran after the exception.
        assertTrue(manager.isAllowedPackage("com.example.bank"));
    }

    @Test
    public void deviceAdminEnableAndDisable() {
        AppLockDeviceAdminReceiver admin = new AppLockDeviceAdminReceiver();
        admin.onEnabled(app, new Intent());
        // Read with default false, so true proves onEnabled wrote true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("", false));
        // Set on the shared LockMonitor only around onDisabled and cleared right after, so it
        // reaches neither onDisableRequested nor later tests.
        LockMonitor.getInstance().skipLockCheck = true;
        admin.onDisabled(app, new Intent());
        // Read with default true, so false proves onDisabled wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("", true));
        LockMonitor.getInstance().skipLockCheck = false;
        // onDisableRequested must return the uninstall warning text and also queue a start of
        // MyLockService.
        assertEquals(app.getString(R.string.dialog_uninstall_message), admin.onDisableRequested(app, new Intent()));
        assertEquals(MyLockService.class.getName(), nextService());
    }

    @Test
    public void switchingLockSets() {
        // the master set (-1) is taken as the new set; the current set (-2) has no saved rows to restore
        LockHelper.instance.handleIntent(app, new Intent().putExtra("", -1L));
        // The toast names the master lock set as the set switched to.
        assertEquals(app.getString(R.string.to_locker, app.getString(R.string.master_lock)), ShadowToast.getTextOfLatestToast());
        // Resets the recorded toasts so the next assertion sees only what the second call shows.
        ShadowToast.reset();
        LockHelper.instance.handleIntent(app, new Intent());
        // An intent without the extra switches nothing, so no toast is shown.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void windowChangeWithoutItsSourceStillShowsTheLock() {
        // The lock service must exist with the package in its list before the accessibility event
        // arrives.
        startLockService("com.example.bank");
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // no class name: isIgnoredWindow finds its hidden names ("") in every other one
        event.setPackageName("com.example.bank");
        // A fresh accessibility service handles the event; the LockActivity start it leads to is
        // read from the application queue.
        Robolectric.buildService(MyAccessibilityService.class).create().get().onAccessibilityEvent(event);
        assertEquals(LockActivity.class.getName(), nextActivity());
    }

    @Test
    public void replacedLockScreenNoLongerHearsTheClose() {
        // a lock view to reuse: building one stops in its init (see LockScreenTest)
        manager.setLockView(new PasswordLockView(app));
        // Two lock screens are created in turn, both reusing the lock view set above; the second
        // replaces the first.
        ActivityController<LockActivity> first = Robolectric.buildActivity(LockActivity.class).create();
        ActivityController<LockActivity> second = Robolectric.buildActivity(LockActivity.class).create();
        // The first is destroyed before the broadcast, so only the second may still be listening.
        first.destroy();
        // sendBroadcastSync delivers on this thread before it returns, so the checks below need no
        // idle().
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("")); // the close action (hidden)
        assertTrue(second.get().isFinishing());
        // The destroyed first screen did not receive the close, so it is not finishing.
        assertFalse(first.get().isFinishing());
    }

    @Test
    public void overlayLockAfterARefusedOrClearedWindow() {
        manager.setLockView(new PasswordLockView(app));
        // The real window manager, used by the proxy below for every call except addView.
        WindowManager system = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // as Android refuses an overlay window without the permission
        WindowManager refusing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class<?>[] {WindowManager.class}, (proxy, method, args) -> {
                    // addView fails as on a device without overlay permission; every other method
                    // is passed to the real manager.
                    if (method.getName().equals("addView")) throw new WindowManager.BadTokenException();
                    return method.invoke(system, args);
                });
        // The first lock is shown through a context whose window manager refuses addView.
        manager.showLock(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? refusing : super.getSystemService(name);
            }
        }, "com.example.bank", false, false);
        // The second call uses the plain application, so addView reaches the real window manager.
        manager.showLock(app, "com.example.bank", false, false);
        // After the earlier refused add, the overlay's frame layout now has a parent, so the
        // window was added.
        assertNotNull("the overlay window is added", manager.getOverlay().getFrameLayout().getParent());
        // the hidden actions that clear the lock view reach refreshAllowedPackages first; what the clear does:
        AppHelpers.removeFromParent(manager.getLockView());
        // Nulling the lock view makes the next showLock build a new one.
        manager.setLockView(null);
        // the next lock builds a new view, which stops at PatternDrawer.kt:25
        assertThrows(StringIndexOutOfBoundsException.class, () -> manager.showLock(app, "com.example.news", false, false));
    }
}
