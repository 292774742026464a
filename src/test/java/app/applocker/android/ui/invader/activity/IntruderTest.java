/*
 * Exercises the intruder-photo feature under Robolectric. It covers the photo switch on the center
 * screen, the front-camera open after a wrong PIN, the photo list with its full-screen viewer,
 * deleting in select mode, and the alert for a new photo. PhotoRows swaps PhotoDbMapper's list and
 * queryFirst for a static in-memory list. Each test fills that list through photo() before
 * building a screen, and noRows empties it afterwards. idle() drains the paused main looper where
 * a dialog fragment or other posted work must run before the assertions.
 */
package app.applocker.android.ui.invader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;
import app.dialog.TwoButtonDialog;
import app.applocker.android.ui.lock.widget.common.PasswordLockView;
import app.camera.PhotoDbMapper;
import app.camera.PhotoItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Intruder photos. The "photos on" flag is written under the empty hidden key, which the next screen's
 * LocaleHelper.getAppLocale reads as a string (ClassCastException), so it is only turned on inside a
 * screen. The photo table has hidden names: DatabaseHelper.onCreate fails at its first CREATE TABLE (an
 * empty table name), RecentDatabase hands out no database and PhotoDbMapper reads nothing, so the tests
 * begin behind that read with the rows it would have handed on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntruderTest.PhotoRows.class)
public class IntruderTest {

    /**
     * Robolectric shadow in place of PhotoDbMapper's two reads, so the screens see exactly the
     * rows a test added, in the order it added them.
     */
    @Implements(PhotoDbMapper.class)
    public static class PhotoRows {
        /**
         * Shared by every screen built within one test; the list and alert tests depend on this
         * insertion order.
         */
        static List<PhotoItem> rows = new ArrayList<>();

        @Implementation
        protected static List<PhotoItem> list() {
            // Hands out a copy, so a screen that removes an item, as the delete test does, leaves
            // rows unchanged for later list() calls.
            return new ArrayList<>(rows);
        }

        @Implementation
        protected static PhotoItem queryFirst() {
            // The first row added, or null when there are none; the alert test clears rows to
            // reach the null case, where the alert finishes at once.
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    /**
     * One application for all screens in a test, so a permission granted or a preference written
     * on it is seen by every activity built after that.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noRows() {
        // Runs after every test: rows is static, so without this a test's photos would still be
        // there for the next test.
        PhotoRows.rows = new ArrayList<>();
    }

    /**
     * Adds a row with the given path and time and returns it, so a test can later compare against
     * its formatDate; add rows before the screen reads them.
     */
    private static PhotoItem photo(String path, long time) {
        PhotoItem item = new PhotoItem();
        item.path = path;
        item.time = time;
        PhotoRows.rows.add(item);
        return item;
    }

    /**
     * Runs everything queued on the paused main looper, which is where fragment transactions such
     * as the permission dialog are carried out.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchTurnsPhotosOnOnlyWithTheCameraPermission() {
        // setup() takes the activity through create, start and resume, so the switch and its
        // listener exist before the switch is touched.
        InvaderCenterActivity activity = Robolectric.buildActivity(InvaderCenterActivity.class).setup().get();
        activity.photoSwitch.setChecked(true);
        idle();
        // no camera permission: the request dialog, and the switch goes back off
        assertFalse(activity.photoSwitch.isChecked());
        // Any fragment on the manager is taken as the permission request being shown; its type is
        // not checked.
        assertFalse(activity.getSupportFragmentManager().getFragments().isEmpty());

        // With CAMERA granted, the same call passes the check, and the preference write and list
        // display need no idle to be seen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.photoSwitch.setChecked(true);
        assertTrue(activity.photoSwitch.isChecked());
        // Defaulting to false makes a missing write fail the assertion.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("", false));
        assertEquals(View.VISIBLE, activity.recyclerView.getVisibility());
    }

    @Test
    public void wrongPinOpensTheFrontCamera() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A back camera with id 0 and a front camera with id 1, so seeing id 1 opened shows the
        // choice went by LENS_FACING and not by taking the first camera.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_BACK);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", back);
        shadowOf(manager).addCamera("1", front);

        // Built on the application context and never attached to a window; only its failed-attempt
        // path is used here.
        PasswordLockView lockView = new PasswordLockView(app);
        // set behind the view's start: PwdUnlockView.kt:46 reads an int under the same empty hidden key
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", true).commit();
        // A single wrong attempt is enough for the view to open a camera.
        lockView.recordFailedAttempt();
        // the shadow's capture session sends no frames: the photo's file and row are not made
        CameraDevice opened = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "lastDevice");
        assertEquals("1", opened.getId());
    }

    @Test
    public void listShowsStoredPhotosAndOpensOneFullScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Added newest first, so the first item the screen shows matches both the row order and
        // the later time of 2000 over 1000.
        PhotoItem newest = photo("/files/new.jpg", 2000L);
        photo("/files/old.jpg", 1000L);

        InvaderCenterActivity activity = Robolectric.buildActivity(InvaderCenterActivity.class).setup().get();
        // The list stays hidden after setup even though rows exist; turning the switch on is what
        // shows it.
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        activity.photoSwitch.setChecked(true);
        // Turning the switch on loads both rows into the adapter and shows the select bar.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("/files/new.jpg", activity.items.get(0).path);
        assertEquals(View.VISIBLE, activity.selectBar.getVisibility());

        RecyclerView list = activity.recyclerView;
        // Measured and laid out by hand so that the RecyclerView creates its child views; until
        // then getChildAt has nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvaderImageShowActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/files/new.jpg", intent.getStringExtra(InvaderImageShowActivity.EXTRA_IMAGE_URL));
        // Cleared so that the flag the switch wrote is not there when the viewer activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();

        // The intent from the click is passed on unchanged, so the viewer gets the path extra the
        // list put in it.
        InvaderImageShowActivity show = Robolectric.buildActivity(InvaderImageShowActivity.class, intent).setup().get();
        // Comparing with formatDate of the same item ties the viewer's title to that photo's time
        // of 2000.
        assertEquals(newest.formatDate(), ((android.widget.TextView) show.findViewById(R.id.invader_show_title)).getText().toString());
        show.findViewById(R.id.invader_show_close).performClick();
        assertTrue(show.isFinishing());
    }

    @Test
    public void selectModePicksAPhotoAndDeletesItFromTheList() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        photo("/files/a.jpg", 1000L);
        photo("/files/b.jpg", 2000L);
        InvaderCenterActivity activity = Robolectric.buildActivity(InvaderCenterActivity.class).setup().get();
        activity.photoSwitch.setChecked(true);
        RecyclerView list = activity.recyclerView;

        // Entering selection mode shows the action button, which reads cancel while nothing is
        // picked.
        activity.selectButton.performClick();
        assertEquals(View.VISIBLE, activity.actionButton.getVisibility());
        assertEquals(activity.getString(R.string.cancel), activity.actionButton.getText().toString());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 is b.jpg. In selection mode a click picks the photo instead of opening the
        // viewer, which the null next activity shows, and the button turns to delete.
        list.getChildAt(1).performClick();
        assertEquals(activity.getString(R.string.delete), activity.actionButton.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a photo picked, the action button asks first through a TwoButtonDialog, which
        // idle() makes appear.
        activity.actionButton.performClick();
        idle();
        Fragment dialog = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TwoButtonDialog).findFirst().get();
        // The confirm button lives in the fragment's own view, not in the activity layout.
        View confirm = dialog.getView().findViewById(R.id.confirmBtn);
        // RecentDatabase hands out no database (see above): the picked photo leaves the list, selection mode ends
        confirm.performClick();
        // Only a.jpg is left, which shows the removal went by the picked position and not by the
        // first item.
        assertEquals(1, activity.items.size());
        assertEquals("/files/a.jpg", activity.items.get(0).path);
        assertEquals(View.GONE, activity.actionButton.getVisibility());
    }

    @Test
    public void homeAlertShowsANewPhotoAndOpensTheList() {
        // One row is present, so queryFirst returns a photo and the alert screen stays open after
        // setup.
        photo("/files/new.jpg", 2000L);
        InvaderAlertShowActivity alert = Robolectric.buildActivity(InvaderAlertShowActivity.class).setup().get();
        assertFalse(alert.isFinishing());
        // The tap opens the photo list and finishes the alert in the same step.
        alert.findViewById(R.id.invader_alert_view).performClick();
        Intent intent = shadowOf(alert).getNextStartedActivity();
        assertEquals(InvaderCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(alert.isFinishing());

        // nothing new: the alert closes at once
        PhotoRows.rows.clear();
        InvaderAlertShowActivity again = Robolectric.buildActivity(InvaderAlertShowActivity.class).setup().get();
        assertTrue(again.isFinishing());
    }
}
