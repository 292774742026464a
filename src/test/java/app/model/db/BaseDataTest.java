/*
 * Tests the layer below the screens: the lock-list helpers that toggle an app and notify
 * MyLockService, RecentDatabase.migrate as restore or snapshot, PermissionHelper's grant checks
 * and op listener, and the dialog fragments' buttons. Grants are set through Robolectric shadows:
 * an app-op mode for usage stats and ShadowSettings for overlays. Both are reset after each test
 * so one test's grants cannot reach the next. Started services are read one per call off the
 * application shadow, one for each helper call that starts the service.
 */
package app.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.applocker.android.R;
import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.applist.AppLockHelper;
import app.applocker.android.ui.common.helpers.SystemToggle;
import app.dialog.AppInfoDialog;
import app.dialog.MessageDialog;
import app.dialog.ModeSelectSheet;
import app.dialog.ThreeButtonDialog;
import app.dialog.TwoButtonDialog;
import app.dialog2.ProgressDialogFragment;
import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * The database can't be created (DatabaseHelper.onCreate: CREATE TABLE under empty hidden
 * names), so RecentDatabase hands out no database and stores nothing; the tests begin behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDataTest {

    /**
     * The application every helper and shadow in these tests is given.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Drains the main looper so a dialog's show() transaction commits and its view exists before
     * buttons are looked up.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Removes and returns the oldest started service intent, or null if none is queued.
     */
    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Sets the usage-stats app-op for this process's uid and this app's package. MODE_DEFAULT is
     * the untouched state restored after each test.
     */
    private void usageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Turns off both grants that tests switch on, otherwise later tests would start with overlay
     * and usage access allowed.
     */
    @After
    public void resetGrants() {
        ShadowSettings.setCanDrawOverlays(false);
        usageAccess(AppOpsManager.MODE_DEFAULT);
    }

    @Test
    public void lockListChangesGoToTheLockService() {
        // add: stored (nothing while the database can't be made) and the lock service (re)loads the list;
        // then it throws in NotificationHelper.java:107 (a long read under the empty key that holds a boolean)
        assertThrows(ClassCastException.class, () -> AppLockHelper.applyLockMode(app, "com.example.chat", 2));
        // The saved toggle and the queued service start are checked after the throw, so both must
        // happen before it.
        assertTrue(SystemToggle.getSavedToggle(app, "com.example.chat"));
        assertEquals(MyLockService.class.getName(), nextService().getComponent().getClassName());
        // remove: the toggle goes off and the service is told again
        assertThrows(ClassCastException.class, () -> AppLockHelper.removeLockMode(app, "com.example.chat", 2));
        // Removing flips the same toggle back to false and starts the service once more.
        assertFalse(SystemToggle.getSavedToggle(app, "com.example.chat"));
        assertEquals(MyLockService.class.getName(), nextService().getComponent().getClassName());
        // getAllNames gives an empty list, not null, when there is no database.
        assertTrue(RecentDatabase.getInstance().getAllNames().isEmpty());
    }

    @Test
    public void lockSetRestoreFailsWithoutDatabaseAndSnapshotClearsTheList() {
        RecentDatabase db = RecentDatabase.getInstance();
        // restore a set: the service is started, then there is no database to read it from
        assertFalse(db.migrate(app, 5L));
        assertEquals(MyLockService.class.getName(), nextService().getComponent().getClassName());
        // snapshot the current set: done (the saved set is what the database held: nothing)
        assertTrue(db.migrate(app, -1L));
        assertEquals(-1L, androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).getLong("", 0));
    }

    @Test
    public void permissionChecksFollowTheGrants() {
        PermissionHelper permissions = PermissionHelper.instance;
        // With overlays denied, the usage op ignored and camera not granted, all three checks are
        // false.
        ShadowSettings.setCanDrawOverlays(false);
        usageAccess(AppOpsManager.MODE_IGNORED);
        assertFalse(permissions.checkOpAllowed(app));
        assertFalse(permissions.canDrawOverlays(app));
        assertFalse(permissions.hasPermission(app));
        // All three grants are turned on together, so the test does not show which of them
        // hasPermission depends on.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(permissions.checkOpAllowed(app));
        assertTrue(permissions.canDrawOverlays(app));
        assertTrue(permissions.hasPermission(app));
        // the op listener answers only for its own op
        int[] calls = {0};
        PermissionHelper.OpChangedListener listener = new PermissionHelper.OpChangedListener(
                AppOpsManager.OPSTR_GET_USAGE_STATS, () -> { calls[0]++; return kotlin.Unit.INSTANCE; });
        listener.onOpChanged(AppOpsManager.OPSTR_CAMERA, app.getPackageName());
        listener.onOpChanged(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getPackageName());
        assertEquals(1, calls[0]);
    }

    @Test
    public void dialogsRunTheirActionsAndClose() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FragmentManager fm = host.get().getSupportFragmentManager();
        List<String> clicks = new ArrayList<>();

        // Each dialog is shown, the looper drained so its views exist, then one button clicked.
        // clicks records which actions ran, in order.
        MessageDialog message = MessageDialog.Launcher.createAndShow(fm, 0, "title", "message", "OK", "Cancel");
        message.positiveAction = d -> { clicks.add("message"); return kotlin.Unit.INSTANCE; };
        idle();
        message.getView().findViewById(R.id.positiveBtn).performClick();

        TwoButtonDialog two = new TwoButtonDialog("t", "m", v -> clicks.add("two"), null);
        two.show(fm, "two");
        idle();
        two.confirmButton.performClick();

        // Constructor order is title, second label, first label, first action, second action.
        // Clicking secondButton must therefore run the second action.
        ThreeButtonDialog three = new ThreeButtonDialog("t", "second", "first", v -> clicks.add("first"), v -> clicks.add("second"), null);
        three.show(fm, "three");
        idle();
        three.secondButton.performClick();

        // The package name reaches the dialog only through its arguments, and the OK button hands
        // it to onConfirm.
        AppInfoDialog info = new AppInfoDialog();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("", app.getPackageName());
        info.setArguments(args);
        info.onConfirm = pkg -> { clicks.add("info " + pkg); return kotlin.Unit.INSTANCE; };
        info.show(fm, "info");
        idle();
        info.getView().findViewById(R.id.okButton).performClick();

        ProgressDialogFragment progress = new ProgressDialogFragment();
        progress.show(fm, "progress");
        idle();
        assertTrue(progress.getDialog().isShowing());
        idle();
        // The three dialogs whose buttons were clicked are gone from the fragment manager after
        // the looper drains.
        assertEquals(Arrays.asList("message", "two", "second", "info " + app.getPackageName()), clicks);
        assertNull(fm.findFragmentByTag("two"));
        assertNull(fm.findFragmentByTag("three"));
        assertNull(fm.findFragmentByTag("info"));

        // the mode sheet closes and answers once both permissions are granted and the user comes back
        ModeSelectSheet sheet = ModeSelectSheet.newInstance(fm, "guide");
        sheet.resultCallback = source -> { clicks.add("sheet " + source); return kotlin.Unit.INSTANCE; };
        idle();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        host.pause().resume();
        idle();
        assertEquals("sheet guide", clicks.get(clicks.size() - 1));
        assertFalse(sheet.isAdded());
    }
}
