/*
 * Robolectric tests of the fake app icon and the fake cover screens. They check which launcher
 * entry stays enabled, how FakeMainActivity's pages start each cover for a result, and how each
 * cover reacts to the door gesture, both on its own screen and when LockOverView listens. The
 * helpers share Robolectric's main-looper clock: touch sends events at the current uptime, and
 * idle advances that clock and runs the delayed work due by then. pressTwiceAndHold is the only
 * gesture path, and its 900 ms hold only counts once idle runs.
 */
package app.applocker.android.ui.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import androidx.preference.PreferenceManager;

import app.applocker.android.LaunchActivity;
import app.applocker.android.ui.common.activity.ResultDisplayActivity;
import app.applocker.android.ui.fake.activity.FakeAppIconActivity;
import app.applocker.android.ui.fake.activity.FakeCrashesActivity;
import app.applocker.android.ui.fake.activity.FakeFingerprintActivity;
import app.applocker.android.ui.fake.activity.FakeMainActivity;
import app.applocker.android.ui.lock.widget.common.LockOverView;
import app.applocker.android.ui.lock.widget.fack.BaseFakeDoorView;
import app.applocker.android.ui.lock.widget.fack.ClashesFakeDoorView;
import app.applocker.android.ui.lock.widget.fack.FingerprintFakeDoorView;

/**
 * The fake icon and the fake covers. The modes are hidden strings: FakeAppIconActivity's switches all
 * name the mode "" (FakeAppIconActivity.kt:43-45), as does the stored one, so a click always takes the
 * "turn off" branch (:51) and stops at :79 (a boolean read under the key where a string was just put); the
 * stored cover is "" too, so the lock makes no cover (LockOverView.kt:174; any other fails :177-178).
 */
@RunWith(RobolectricTestRunner.class)
public class FakeCoverTest {

    /**
     * The component name written into the preferences below as the chosen icon.
     */
    private static final String CALCULATOR = "app.applocker.android.CalculatorAlias";

    private static void idle(long millis) {
        // idleFor moves the clock forward and runs every task due within that span, such as
        // delayed long-press checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the touch point is (0, 0).
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0f, 0f, 0));
    }

    /** The door's secret gesture: two presses, the second held. */
    private static void pressTwiceAndHold(BaseFakeDoorView door) {
        touch(door.getTouchView(), MotionEvent.ACTION_DOWN);
        touch(door.getTouchView(), MotionEvent.ACTION_UP);
        touch(door.getTouchView(), MotionEvent.ACTION_DOWN);
        // The second press is never released; advancing 900 ms lets any delayed hold check fire.
        idle(900);
    }

    private static List<String> launcherEntries(Context context) {
        // Limited to this package; queryIntentActivities leaves out disabled components, so a
        // switched-off alias drops out of the list.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    @Test
    public void fakeIconSwitchTakesTheLauncherEntry() {
        FakeAppIconActivity activity = Robolectric.buildActivity(FakeAppIconActivity.class).setup().get();
        // At first, LaunchActivity is the only launcher entry.
        assertEquals(List.of(LaunchActivity.class.getName()), launcherEntries(activity));
        // behind the mode compare (:51): another icon is chosen, so the switch turns its own (hidden "") on
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("", CALCULATOR).commit();
        // it takes the launcher entry, then stops at :137 (a boolean read under the key :115 put the mode under)
        assertThrows(ClassCastException.class, activity.findViewById(2131296999)::performClick);
        // The entry was switched off before the exception, so no launcher entry is left.
        assertEquals(List.of(), launcherEntries(activity));
    }

    @Test
    public void eachCoverIsOpenedFromItsPage() {
        FakeMainActivity activity = Robolectric.buildActivity(FakeMainActivity.class).setup().get();
        // The same view id is looked up on both pages, fingerprint first and crashes second,
        // matching covers below.
        View[] rows = {activity.getPagerAdapter().getFingerprintPage().findCachedView(2131296438),
                activity.getPagerAdapter().getCrashesPage().findCachedView(2131296438)};
        Class<?>[] covers = {FakeFingerprintActivity.class, FakeCrashesActivity.class};
        for (int page = 0; page < 2; page++) {
            // the hidden "no cover" mode equals each cover's, so the switch starts on: the first tap turns it off
            rows[page].performClick();
            // The second tap turns the switch on, which starts that page's cover for a result.
            rows[page].performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(covers[page].getName(), started.intent.getComponent().getClassName());
            // The request code is 10 plus the page index: 10 for the fingerprint cover and 11 for
            // the crashes cover.
            assertEquals(10 + page, started.requestCode);
        }
        // A RESULT_OK from the crashes cover makes FakeMainActivity set RESULT_OK as its own
        // result.
        shadowOf(activity).receiveResult(new Intent(activity, FakeCrashesActivity.class), Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void eachCoverIsChosenByItsOwnDoorGesture() {
        Activity fingerprint = Robolectric.buildActivity(FakeFingerprintActivity.class).setup().get();
        Activity crashes = Robolectric.buildActivity(FakeCrashesActivity.class).setup().get();
        // Each cover activity is paired with its own door view.
        Object[][] doors = {{fingerprint, fingerprint.findViewById(2131296527)}, {crashes, crashes.findViewById(2131296498)}};
        for (Object[] door : doors) {
            Activity activity = (Activity) door[0];
            pressTwiceAndHold((BaseFakeDoorView) door[1]);
            // 500 ms more, on top of the 900 ms hold, lets the cover act on the gesture.
            idle(500);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            // Besides finishing with RESULT_OK, the cover starts ResultDisplayActivity.
            assertEquals(ResultDisplayActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachCoverOnTheLockOpensOnItsGestureAndTheCrashOneLeavesOnATap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The lock's cover view, used only as listener for the doors made below.
        LockOverView over = new LockOverView(host);
        // behind LockOverView.kt:174: the covers showFakeDoor makes, with the lock as their listener
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        for (BaseFakeDoorView door : new BaseFakeDoorView[] {new FingerprintFakeDoorView(host), new ClashesFakeDoorView(host)}) {
            door.setListener(over);
            door.measure(size, size);
            door.layout(0, 0, 800, 800);
            pressTwiceAndHold(door);
            idle(1000);
            assertEquals(View.GONE, door.getActiveView().getVisibility());
            // The top view moved up by half of the 800 px height, that is to y = -400.
            assertEquals(-400, door.getTopView().getY(), 0); // the top half slid away
        }
        // A new crash door, so no earlier gesture state carries over.
        ClashesFakeDoorView crash = new ClashesFakeDoorView(host);
        crash.setListener(over);
        touch(crash.getTouchView(), MotionEvent.ACTION_DOWN);
        touch(crash.getTouchView(), MotionEvent.ACTION_UP);
        idle(900);
        // One tap without a hold, after 900 ms, sends the user to the home screen through a
        // CATEGORY_HOME intent.
        assertTrue(shadowOf(host).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
