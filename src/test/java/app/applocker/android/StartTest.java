package app.applocker.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import app.applocker.android.app.MyLifecycObserver;
import app.applocker.android.guide.GuideStartActivity;
import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.lock.activity.LockVerifyActivity;
import app.applocker.android.ui.settings.activity.FirstSettingLockActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private void seedDatabase() {
        File file = app.getDatabasePath("app_lock.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.setVersion(1);
        db.close();
    }

    @Test
    public void firstRunSplashWithoutAdOpensTheGuide() {
        Intent intent = launcherIntent();
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(GuideStartActivity.class.getName(), launch(LaunchActivity.class, intent).getComponent().getClassName());
    }

    @Test
    public void laterRunOpensMainActivity() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", true).commit();
        assertEquals(MainActivity.class.getName(), launch(LaunchActivity.class, launcherIntent()).getComponent().getClassName());
    }

    @Test
    public void mainActivityOpensFirstLockSetupThenTheMasterLock() {
        seedDatabase();
        Intent next = launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals(FirstSettingLockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MyLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // once a lock is set: the master lock
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", true).commit();
        next = launch(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals(LockVerifyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void applicationTracksActivitiesAndFinishesMarkedOnesWhenTheAppGoesAway() {
        MyApplication application = MyApplication.getInstance2();
        Activity inner = Robolectric.buildActivity(
                app.applocker.android.ui.invader.activity.InvaderCenterActivity.class).create().get();
        assertTrue(application.getActivities().contains(inner));
        // MyLifecycObserver (added by MyApplication.onCreate): the app goes to the background
        MyLifecycObserver observer = new MyLifecycObserver();
        application.getRestartFlag().set(true);
        observer.onResume();
        observer.onStop();
        assertTrue(inner.isFinishing());
    }

    @Test
    public void fileProviderSharesFilesUnderItsPaths() {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", photo);
        assertNotNull(uri);
        assertEquals("content://app.applocker.android.provider/files/photo.jpg", uri.toString());
    }
}
