/*
 * Drives the lock screens under Robolectric. It covers setting a pattern and a PIN, switching the
 * verify screen's lock view, unlocking by PIN or fingerprint, and the error page after repeated
 * failures. It also covers the reset links, the recreate path, the alert banner and the tile
 * animation. Since the lock views cannot finish their own setup, the tests put the pieces together
 * by hand. pinView joins a PasswordLockView to a LockVerifyActivity, patternViewBehindItsStop
 * makes a DefPatternView without running its constructor, and reflection sets or reads fields the
 * classes do not expose. Several tests write to the default preferences and to
 * LockManager.getInstance(), so the order of writes within a test matters.
 */
package app.applocker.android.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.Lazy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import app.applocker.android.R;
import app.applocker.android.ui.common.activity.ResultDisplayActivity;
import app.applocker.android.ui.common.animation.AnimationLayout;
import app.applocker.android.ui.common.kernel.LockManager;
import app.applocker.android.ui.lock.activity.LockVerifyActivity;
import app.applocker.android.ui.lock.activity.NumberLockSettingActivity;
import app.applocker.android.ui.lock.activity.PatternLockSettingActivity;
import app.applocker.android.ui.lock.widget.common.AbstractLockView;
import app.applocker.android.ui.lock.widget.common.LockAlertView;
import app.applocker.android.ui.lock.widget.common.LockOverView;
import app.applocker.android.ui.lock.widget.common.PasswordLockView;
import app.applocker.android.ui.lock.widget.common.UnlockErrorView;
import app.applocker.android.ui.lock.widget.number.NumberPwdView;
import app.applocker.android.ui.lock.widget.pattern.DefPatternView;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.applocker.android.ui.settings.activity.MainResetPwdActivity;
import app.assets.Tile;
import app.dialog.ThreeButtonDialog;
import app.overlay.FullScreenOverlay;
import app.security.pattern.PatternPoint;

/**
 * The lock screens. Every lock view is built and attached under hidden pref keys that collide: the
 * pattern views stop in PatternDrawer's constructor (Color.parseColor of an empty hidden string), a PIN
 * view stops in PwdUnlockView's init when the key holds no int, and on attach at AbstractLockView.kt:363
 * (a boolean read where onReset has just put a long). So LockVerifyActivity.onCreate stops; the tests
 * take the screen as Android hands it over (attached, not created) and the PIN view as it stands before
 * it is attached to the window.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Moves the paused main looper's clock forward by millis and runs what falls due; idle(0) runs
     * only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keys are child positions on the keyboard, not digits: the PIN test shows positions 0, 1, 2
     * typing "123", while 10 and 11 add no digit.
     */
    private static void type(ViewGroup keyboard, int... keys) {
        for (int key : keys) {
            keyboard.getChildAt(key).performClick();
        }
    }

    /** A finger's tap at the middle of the view, through the window: whatever covers it there takes the tap. */
    private static void tap(View view) {
        // Window coordinates are taken because the events go to the root view, which hands them
        // down by position.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // A view posts its click to the looper when the finger lifts, so the click handler has not
        // run until this idle.
        idle(0);
    }

    /** The stored PIN: the 5-character prefix, then its digest, which the empty hidden hex digits make "". */
    private static void storePin(Activity context, String stored) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("", stored).commit();
    }

    /** The PIN view on the verify screen, as LockVerifyActivity.bindLockView joins them. */
    private static PasswordLockView pinView(LockVerifyActivity screen) {
        // Made on the screen itself, so the view's context is the activity that the tests expect
        // to finish on a right PIN.
        PasswordLockView view = new PasswordLockView(screen);
        // The link is set both ways: the screen keeps the view, and the view reports to the screen
        // as its listener.
        screen.setLockView(view);
        view.setListener(screen);
        view.setLockPkg(screen.getPackageName());
        return view;
    }

    /**
     * The pattern view as the screens find it in their layout. Its constructor stops at PatternDrawer.kt:25
     * (Color.parseColor of the empty hidden error colour), so it is taken without running it: no drawer,
     * so its clear and error display do nothing.
     */
    public static DefPatternView patternViewBehindItsStop() throws Exception {
        // allocateInstance makes an object without running any constructor, so every field of the
        // view keeps its default of null or zero. Reflection is needed because sun.misc.Unsafe is
        // not public API.
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field the = unsafe.getDeclaredField("theUnsafe");
        the.setAccessible(true);
        return (DefPatternView) unsafe.getMethod("allocateInstance", Class.class).invoke(the.get(null), DefPatternView.class);
    }

    /** The 3x3 cells a pattern view reports (the same instances on every draw), row by row. */
    public static PatternPoint[] cells() {
        // Row and column come from i / 3 and i % 3, so for example c[4] is (1, 1) and c[5] is (1,
        // 2).
        PatternPoint[] cells = new PatternPoint[9];
        for (int i = 0; i < 9; i++) {
            cells[i] = new PatternPoint(i / 3, i % 3);
        }
        return cells;
    }

    @Test
    public void patternIsSetOnlyWhenDrawnTwiceAlike() throws Exception {
        // Only built, not created, so the layout and its failing pattern view are never made; the
        // two fields the callback uses are set by reflection instead.
        PatternLockSettingActivity activity = Robolectric.buildActivity(PatternLockSettingActivity.class).get();
        TextView tips = new TextView(activity);
        ReflectionHelpers.setField(activity, "patternView", patternViewBehindItsStop());
        ReflectionHelpers.setField(activity, "tipsView", tips);
        PatternPoint[] c = cells();
        // Three cells are below the minimum of 4 named in the message, so the drawing is not kept.
        activity.onPatternCompleted(Arrays.asList(c[0], c[1], c[2]));
        assertEquals(activity.getString(R.string.pattern_point_too_little_mes, 4), tips.getText().toString());
        // The first valid pattern, cells 0, 1, 2 and 5, is kept, and the screen asks for it to be
        // drawn again.
        activity.onPatternCompleted(Arrays.asList(c[0], c[1], c[2], c[5]));
        assertEquals(activity.getString(R.string.pattern_draw_again_mes), tips.getText().toString());
        // A different second drawing (cell 4 in place of 5) gives a retry message and leaves the
        // screen open.
        activity.onPatternCompleted(Arrays.asList(c[0], c[1], c[2], c[4]));
        assertEquals(activity.getString(R.string.try_again), tips.getText().toString());
        assertFalse(activity.isFinishing());
        // Matching the first pattern now finishes with RESULT_OK, which shows the mismatch before
        // did not discard the kept pattern.
        activity.onPatternCompleted(Arrays.asList(c[0], c[1], c[2], c[5]));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the pattern is stored and the lock type set under hidden keys; the type (a boolean) is written last
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("", false));
    }

    @Test
    public void lockTypeChangePicksThePinOrThePatternView() {
        // Built but not created, with a hand-made view cache that supplies the container the
        // receiver puts a lock view into.
        LockVerifyActivity screen = Robolectric.buildActivity(LockVerifyActivity.class).get();
        HashMap<Integer, View> cache = new HashMap<>();
        cache.put(R.id.lock_view_container, new FrameLayout(screen));
        screen.setViewCache(cache);
        // the old view's onReset puts a long under the hidden key the choice reads a boolean from: begin without it
        LockVerifyActivity.LockStateReceiver receiver = screen.getReceiver();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
        // the change as sent (hidden action, so empty) looks like the ignored action: the view stays
        receiver.onReceive(screen, new Intent(""));
        assertNull(screen.getLockView());
        Intent changed = new Intent("changed"); // stands for the hidden action
        prefs.edit().putBoolean("", false).commit();
        // PIN chosen: its construction reads an int under the same key (ClassCastException)
        ClassCastException pin = assertThrows(ClassCastException.class, () -> receiver.onReceive(screen, changed));
        assertTrue(Arrays.stream(pin.getStackTrace()).anyMatch(f -> f.getClassName().equals(PasswordLockView.class.getName())));
        // Removing the key leaves the choice to its default, which the next step shows is the
        // pattern view.
        prefs.edit().remove("").commit();
        // no lock type stored: the pattern view, which stops at PatternDrawer.kt:25
        assertThrows(StringIndexOutOfBoundsException.class, () -> receiver.onReceive(screen, changed));
    }

    @Test
    public void pinIsSetOnlyWhenTypedTwiceAlike() {
        NumberLockSettingActivity activity = Robolectric.buildActivity(NumberLockSettingActivity.class).setup().get();
        ViewGroup keyboard = activity.findViewById(R.id.frag_keyboard);
        View confirm = activity.findViewById(R.id.btn_confirm);
        tap(confirm);
        // Positions 10 and 11 add no digit, so the field holds just the three digits.
        type(keyboard, 0, 1, 2, 10, 11);
        assertEquals("123", ((EditText) activity.findViewById(R.id.frag_input)).getText().toString());
        // Confirms the first entry; the second entry uses position 3 in place of 2, so it differs
        // and confirming leaves the screen open.
        tap(confirm);
        type(keyboard, 0, 1, 3);
        tap(confirm);
        assertFalse(activity.isFinishing());
        // The long click is taken as clearing what was typed, since the three keys typed after it
        // then match the first entry.
        keyboard.getChildAt(11).performLongClick();
        type(keyboard, 0, 1, 2);
        tap(confirm);
        // A matching second entry finishes with RESULT_OK and opens ResultDisplayActivity.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(ResultDisplayActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rightPinOpensWhatWasAskedForAndWrongPinDoesNot() {
        // Two screens, each with its own view, so one can be checked against a stored value that
        // does not match and the other against one that does.
        LockVerifyActivity wrong = Robolectric.buildActivity(LockVerifyActivity.class).get();
        PasswordLockView wrongView = pinView(wrong);
        LockVerifyActivity screen = Robolectric.buildActivity(LockVerifyActivity.class).get();
        PasswordLockView view = pinView(screen);
        // Both screens share the default preferences, so each value is written just before that
        // view's key press. Here 12345x does not match what the key press gives.
        storePin(wrong, "12345x");
        type((ViewGroup) wrongView.findViewById(R.id.frag_keyboard), 0);
        // A single key press is enough for the view to check the stored value; with no match,
        // input stays enabled.
        assertFalse(((NumberPwdView) wrongView.findViewById(R.id.pwd_input_view)).getDisableInput().get());

        storePin(screen, "12345");
        type((ViewGroup) view.findViewById(R.id.frag_keyboard), 0);
        // A match disables further input on the right view.
        assertTrue(((NumberPwdView) view.findViewById(R.id.pwd_input_view)).getDisableInput().get());
        // what the posted HideRunnable runs once the view is on the window
        view.hideOverlay();
        assertTrue(screen.isFinishing());
        // The other screen is left open by this view's unlock.
        assertFalse(wrong.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(MyHomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fingerprintUnlocksButARetryTapDoesNot() {
        LockVerifyActivity screen = Robolectric.buildActivity(LockVerifyActivity.class).get();
        PasswordLockView view = pinView(screen);
        // The fingerprint state view is shown so that it can be tapped.
        view.setFingerprintVisible(true);
        // The failure comes before the tap, so the tap is a retry after a failed fingerprint.
        screen.onFailure();
        view.findViewById(R.id.pwdFpStateView).performClick();
        // A second of looper time lets any delayed work from the tap run, yet the screen must
        // still be open.
        idle(1000);
        assertFalse(screen.isFinishing());
        screen.onSuccess();
        // Half a second of looper time is enough for the success path to finish the screen.
        idle(500);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thirdWrongAttemptOnAnotherAppsLockShowsTheErrorPage() throws Exception {
        // A plain created activity as host, with LockManager as listener and another app's
        // package, which is the case this test's error page belongs to.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordLockView view = new PasswordLockView(host);
        view.setListener(LockManager.getInstance());
        view.setLockPkg("com.example.locked");
        // as the attach does with fingerprint on
        view.setFingerprintVisible(true);
        // overView is a Kotlin lazy delegate, so its backing field is named overView$delegate;
        // getValue returns the same LockOverView the view itself uses.
        Field overView = AbstractLockView.class.getDeclaredField("overView$delegate");
        overView.setAccessible(true);
        LockOverView over = (LockOverView) ((Lazy<?>) overView.get(view)).getValue();
        FrameLayout errorPage = (FrameLayout) over.getCachedView(R.id.fake_cover_container);
        // a fingerprint not recognised counts as a wrong attempt
        view.setState(2);
        view.setState(2);
        assertEquals(0, errorPage.getChildCount());
        view.setState(2);
        // The third failure adds an UnlockErrorView as the page's first child.
        assertTrue(errorPage.getChildAt(0) instanceof UnlockErrorView);
    }

    @Test
    public void toolbarResetOpensPasswordResetAndClearsTheErrorPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on its own, without a lock view, so only the toolbar's own click handling is
        // exercised.
        LockOverView over = new LockOverView(host);
        FrameLayout errorPage = (FrameLayout) over.getCachedView(R.id.fake_cover_container);
        // An error view is put in by hand so that the reset click can be seen to remove it.
        errorPage.addView(new UnlockErrorView(host));
        // The settings item is hidden on this toolbar; only the reset item is used.
        assertEquals(View.GONE, over.getToolbar().getCachedView(R.id.itemToolbarSettings).getVisibility());
        over.getToolbar().getCachedView(R.id.itemToolbarResetPwd).performClick();
        assertEquals(0, errorPage.getChildCount());
        assertEquals(MainResetPwdActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentResetOffersTheResetDialogOnce() {
        ActivityController<LockVerifyActivity> controller = Robolectric.buildActivity(LockVerifyActivity.class);
        // get() gives the instance before create, so the screen can be used after create fails.
        LockVerifyActivity screen = controller.get();
        // onCreate stops at its lock view, past super.onCreate: the fragments have their host
        assertThrows(Throwable.class, controller::create);
        PasswordLockView view = pinView(screen);
        // as GoogleResetPwdActivity stores the time of a reset
        PreferenceManager.getDefaultSharedPreferences(screen).edit().putLong("", System.currentTimeMillis()).commit();
        // With a recent reset time stored, moving the item adds the offer dialog by transaction;
        // executePendingTransactions makes it findable at once.
        screen.onItemMoved(view);
        screen.getSupportFragmentManager().executePendingTransactions();
        ThreeButtonDialog offer = (ThreeButtonDialog) screen.getSupportFragmentManager().findFragmentByTag("");
        // The title is the two strings joined with nothing between them.
        assertEquals(screen.getString(R.string.toast_installer_not_working) + screen.getString(R.string.guide_forgot_password), offer.title);
        assertEquals(screen.getString(R.string.guide_reset_pwd), offer.firstButtonText);
        assertNull(offer.secondButtonText);
        // Removed synchronously. A second move then adds no new dialog, which is the "once" in the
        // test name.
        screen.getSupportFragmentManager().beginTransaction().remove(offer).commitNow();
        screen.onItemMoved(view);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(""));
    }

    @Test
    public void unlockWithoutAHideSnapshotStillTakesTheOverlayAway() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PasswordLockView view = new PasswordLockView(host);
        view.setListener(LockManager.getInstance());
        view.setLockPkg("com.example.locked");
        // the animation setting is read before onReset puts a long under its hidden key (AbstractLockView.kt:77)
        Field anim = AbstractLockView.class.getDeclaredField("animEnabled$delegate");
        anim.setAccessible(true);
        assertTrue((Boolean) ((Lazy<?>) anim.get(view)).getValue());
        // An overlay is put on the LockManager instance so that its removal can be checked
        // afterwards.
        LockManager.getInstance().setOverlay(new FullScreenOverlay(host));
        // not laid out yet: no snapshot of the lock can be drawn for the hide animation
        view.hideOverlay();
        assertNull(LockManager.getInstance().getOverlay());
    }

    @Test
    public void alertBannerStaysCollapsedAtTheEdgeWhenTheLockTurns() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LockOverView over = new LockOverView(host);
        // The banner is shown and then checked after layout for two screen shapes.
        over.showAlert(true);
        LockAlertView alert = (LockAlertView) over.getCachedView(R.id.lock_alert);
        // The collapsed banner width in pixels for the test's resources, which the body's position
        // is measured against.
        int collapsed = host.getResources().getDimensionPixelSize(R.dimen.lock_alert_collapsed_width);
        // Portrait, then landscape. In both, the body must sit the collapsed width in from the
        // right edge, for example at 1080 minus that width in portrait.
        for (int[] size : new int[][] {{1080, 1920}, {1920, 1080}}) {
            over.measure(View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY));
            over.layout(0, 0, size[0], size[1]);
            // Half a pixel of tolerance allows for the float position.
            assertEquals(size[0] - collapsed, alert.findCachedView(R.id.alert_body).getX(), 0.5f);
        }
    }

    @Test
    public void lockViewNeverLaidOutRestartsTheScreenWithItsRequest() {
        // The request carries both an action and an extra, so the restart can be checked to copy
        // each of them.
        Intent request = new Intent("open").putExtra("", "com.example.bank");
        LockVerifyActivity screen = Robolectric.buildActivity(LockVerifyActivity.class, request).get();
        pinView(screen);
        // what the recreate broadcast posts (its hidden action is taken for the ignored one)
        screen.getHandler().sendEmptyMessage(13);
        // Runs the sent message, which restarts the screen with its original request and finishes
        // this one.
        idle(0);
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(LockVerifyActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("open", restart.getAction());
        assertEquals("com.example.bank", restart.getStringExtra(""));
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unlockAnimationStartsEachTileAfterItsDelay() {
        // NATIVE graphics mode makes drawing onto a Bitmap real, so pixel alpha can be read back
        // below.
        AnimationLayout layout = new AnimationLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // A 20 by 10 layout, split by the grid into two tiles of 10 by 10.
        layout.layout(0, 0, 20, 10);
        // two fading tiles side by side, the second one from half way
        layout.grid.setColumns(2);
        layout.grid.setRows(1);
        layout.grid.setDelaySteps(2);
        for (int i = 0; i < 2; i++) {
            Tile tile = new Tile();
            tile.index = i;
            // Delay 0 for the left tile and 1 for the right, both fading to alpha 0.
            tile.delay = i;
            tile.alphaEnd = 0;
            layout.grid.getTiles().add(tile);
        }
        layout.bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        layout.bitmap.eraseColor(Color.BLACK);
        // At 0.25, the left tile (delay 0) has begun to fade. The right tile starts at 0.5 (delay
        // 1 of 2 steps), so it is still fully opaque black.
        layout.progress = 0.25f;
        Bitmap shown = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(shown));
        // Pixel (5, 5) lies in the left tile and (15, 5) in the right one.
        assertTrue(Color.alpha(shown.getPixel(5, 5)) < 255);
        assertEquals(255, Color.alpha(shown.getPixel(15, 5)));
    }
}
