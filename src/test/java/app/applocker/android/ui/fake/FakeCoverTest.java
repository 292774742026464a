package app.applocker.android.ui.fake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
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

import app.applocker.android.LaunchActivity;
import app.applocker.android.ui.applist.LockHelper;
import app.applocker.android.ui.common.activity.ResultDisplayActivity;
import app.applocker.android.ui.fake.activity.FakeCrashesActivity;
import app.applocker.android.ui.fake.activity.FakeFingerprintActivity;
import app.applocker.android.ui.fake.activity.FakeMainActivity;
import app.applocker.android.ui.lock.widget.common.LockOverView;
import app.applocker.android.ui.lock.widget.fack.BaseFakeDoorView;
import app.applocker.android.ui.lock.widget.fack.ClashesFakeDoorView;
import app.applocker.android.ui.lock.widget.fack.FingerprintFakeDoorView;

/**
 * The fake icon and the fake covers. The modes are hidden strings: FakeAppIconActivity's switches all
 * name the mode "", so a click always takes the "turn off" branch and stops at FakeAppIconActivity.kt:79
 * (a boolean read under the key where a string was just put); the stored cover is "" too, so
 * LockOverView.showFakeDoor (LockOverView.kt:481) shows none on the real lock.
 */
@RunWith(RobolectricTestRunner.class)
public class FakeCoverTest {

    private static final String CALCULATOR = "app.applocker.android.CalculatorAlias";
    private static final String COMPASS = "app.applocker.android.CompassAlias";
    private static final String LEVEL = "app.applocker.android.LevelAlias";

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0f, 0f, 0));
    }

    /** The door's secret gesture: two presses, the second held. */
    private static void pressTwiceAndHold(BaseFakeDoorView door) {
        touch(door.getTouchView(), MotionEvent.ACTION_DOWN);
        touch(door.getTouchView(), MotionEvent.ACTION_UP);
        touch(door.getTouchView(), MotionEvent.ACTION_DOWN);
        idle(900);
    }

    private static List<String> launcherEntries(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0)) {
            names.add(info.activityInfo.name);
        }
        return names;
    }

    /** What FakeAppIconActivity's listener does for the chosen alias (all others off, the launcher off). */
    private static void chooseIcon(Context context, String mode) {
        for (String alias : new String[] {CALCULATOR, COMPASS, LEVEL}) {
            LockHelper.instance.setAliasEnabled(context, alias.equals(mode), alias);
        }
        LockHelper.instance.setLauncherEnabled(context, false);
    }

    @Test
    public void fakeIconTakesTheLauncherEntryAndGivesItBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(List.of(LaunchActivity.class.getName()), launcherEntries(activity));
        chooseIcon(activity, CALCULATOR);
        assertEquals(List.of(CALCULATOR), launcherEntries(activity));
        chooseIcon(activity, COMPASS);
        assertEquals(List.of(COMPASS), launcherEntries(activity));
        chooseIcon(activity, "");
        LockHelper.instance.setLauncherEnabled(activity, true);
        assertEquals(List.of(LaunchActivity.class.getName()), launcherEntries(activity));
    }

    @Test
    public void eachCoverIsOpenedFromItsPage() {
        FakeMainActivity activity = Robolectric.buildActivity(FakeMainActivity.class).setup().get();
        View[] rows = {activity.getPagerAdapter().getFingerprintPage().findCachedView(2131296438),
                activity.getPagerAdapter().getCrashesPage().findCachedView(2131296438)};
        Class<?>[] covers = {FakeFingerprintActivity.class, FakeCrashesActivity.class};
        for (int page = 0; page < 2; page++) {
            // the hidden "no cover" mode equals each cover's, so the switch starts on: the first tap turns it off
            rows[page].performClick();
            rows[page].performClick();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(covers[page].getName(), started.intent.getComponent().getClassName());
            assertEquals(10 + page, started.requestCode);
        }
        shadowOf(activity).receiveResult(new Intent(activity, FakeCrashesActivity.class), Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void eachCoverIsChosenByItsOwnDoorGesture() {
        Activity fingerprint = Robolectric.buildActivity(FakeFingerprintActivity.class).setup().get();
        Activity crashes = Robolectric.buildActivity(FakeCrashesActivity.class).setup().get();
        Object[][] doors = {{fingerprint, fingerprint.findViewById(2131296527)}, {crashes, crashes.findViewById(2131296498)}};
        for (Object[] door : doors) {
            Activity activity = (Activity) door[0];
            pressTwiceAndHold((BaseFakeDoorView) door[1]);
            idle(500);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(ResultDisplayActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachCoverOnTheLockOpensOnItsGestureAndTheCrashOneLeavesOnATap() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LockOverView over = new LockOverView(host);
        host.setContentView(over);
        BaseFakeDoorView[] doors = {new FingerprintFakeDoorView(host), new ClashesFakeDoorView(host)};
        for (BaseFakeDoorView door : doors) {
            // as LockOverView.showFakeDoor adds the chosen cover
            door.setListener(over);
            over.addView(door);
            pressTwiceAndHold(door);
            idle(1000);
            assertNull(door.getParent());
        }
        ClashesFakeDoorView crash = new ClashesFakeDoorView(host);
        crash.setListener(over);
        over.addView(crash);
        touch(crash.getTouchView(), MotionEvent.ACTION_DOWN);
        touch(crash.getTouchView(), MotionEvent.ACTION_UP);
        idle(900);
        assertSame(over, crash.getParent());
        assertTrue(shadowOf(host).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
