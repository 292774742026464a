/*
 * Follows the app's start under Robolectric: the launcher splash, its later-run branch,
 * MainActivity's database check, and the application's tracking of activities. launch builds a
 * screen through resume, runs eight seconds of main-looper time and returns the intent the screen
 * started. The database can't be created, so seedDatabase writes an empty version-1 file where
 * RecentDatabase's lazily built helper opens it. Afterwards the test closes the helper and deletes
 * the file, so later tests again find no database.
 */
package app.applocker.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.applocker.android.app.MyLifecycObserver;
import app.applocker.android.guide.GuideStartActivity;
import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.common.activity.DialogProxyActivity;
import app.model.db.RecentDatabase;
import app.applocker.android.ui.settings.activity.FirstSettingLockActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Issue 7. MyApplication.onCreate stops at MyApplication.kt:150 (TestApplication begins behind it);
 * MainActivity stops at its database check (the database can't be created: empty hidden table names),
 * so the tests behind it lay down the database file that the first start would have made.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch(Class<? extends Activity> type, Intent intent) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // idleFor advances the clock, so delayed posts due within eight seconds run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Null if the screen started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The database file where RecentDatabase's helper looks for it (its context is the first test's). */
    private File seedDatabase() {
        // Reads SQLiteOpenHelper's private mContext field by reflection, rather than using this
        // test's application.
        Context context = ReflectionHelpers.getField(helper(), "mContext");
        File file = context.getDatabasePath("app_lock.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // A nonzero version, so the helper won't run its onCreate on this file; it does that when
        // the version is 0.
        db.setVersion(1);
        db.close();
        return file;
    }

    private static SQLiteOpenHelper helper() {
        // The helper sits behind a kotlin.Lazy in the field helper$delegate; getValue() builds it
        // on first access and returns the same instance afterwards.
        return (SQLiteOpenHelper) ((kotlin.Lazy<?>) ReflectionHelpers.getField(RecentDatabase.getInstance(), "helper$delegate")).getValue();
    }

    @Test
    public void firstRunSplashWithoutAdOpensTheGuide() {
        Intent intent = launcherIntent();
        // The manifest's launcher intent resolves to the splash.
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        // On a first run with no ad served, the splash leads to the guide's start screen.
        assertEquals(GuideStartActivity.class.getName(), launch(LaunchActivity.class, intent).getComponent().getClassName());
    }

    @Test
    public void laterRunOpensMainActivity() {
        // the splash can't be built again once the guide is done: AppBaseActivity.attachBaseContext ->
        // LocaleHelper.java:18 reads a string under the empty key that holds that boolean. Its next step:
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", true).commit();
        // Runs the splash's next-screen step directly on this thread.
        new LaunchActivity.NextScreenRunnable(splash).run();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself after handing on.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainActivityChecksTheDatabaseThenOpensFirstLockSetup() {
        // without a database (it can't be created): the database error screen
        Intent next = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // Without a database file, MainActivity opens the dialog screen instead of going on.
        assertEquals(DialogProxyActivity.class.getName(), next.getComponent().getClassName());
        File file = seedDatabase();
        try {
            // The same screen again, now with the seeded file in place.
            next = launch(MainActivity.class, new Intent(app, MainActivity.class));
            assertEquals(FirstSettingLockActivity.class.getName(), next.getComponent().getClassName());
            // MainActivity also starts the lock service on this path.
            assertEquals(MyLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            // the helper outlives the test: leave it without a database, as the other tests expect
            helper().close();
            // Runs in finally, so a failing assertion can't leave the file behind for other tests.
            file.delete();
        }
        // (once a lock is set MainActivity opens LockVerifyActivity, but it can't be built then: the
        // "lock set" boolean sits under the empty key LocaleHelper reads as a string)
    }

    @Test
    public void applicationTracksActivitiesAndFinishesMarkedOnesWhenTheAppGoesAway() {
        MyApplication application = MyApplication.getInstance();
        Activity inner = Robolectric.buildActivity(
                app.applocker.android.ui.invader.activity.InvaderCenterActivity.class).create().get();
        // The application's lifecycle callbacks record each activity as it is created.
        assertTrue(application.getActivities().contains(inner));
        // MyLifecycObserver (added by MyApplication.onCreate): the app goes to the background
        MyLifecycObserver observer = new MyLifecycObserver();
        // The flag is set before the app goes to the background; with it set, the tracked activity
        // is expected to finish.
        application.getRestartFlag().set(true);
        // onResume and then onStop take the observer from foreground to background.
        observer.onResume();
        observer.onStop();
        assertTrue(inner.isFinishing());
    }
}
