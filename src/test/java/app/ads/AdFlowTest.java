package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ads.loader.AdDismissListener;
import app.ads.loader.NativeAdCache;
import app.ads.loader.TimedNativeAdCache;
import app.applocker.android.LaunchActivity;
import app.applocker.android.R;
import app.applocker.android.google.ads.activity.MyNativeInterstitialAdsActivity;
import app.applocker.android.guide.GuideSetLockFirstActivity;
import app.applocker.android.guide.GuideStartActivity;
import app.applocker.android.ui.lock.widget.common.PasswordLockView;
import app.applocker.android.ui.main.activity.MyHomeActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The ad slots: the stand-in SDK serves no ad, so each load ends in onAdFailedToLoad. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper while the slots' background timers (real time) go on. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void splashGoesOnWithoutAd() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LaunchActivity.AdState.LOAD_FAILED, activity.adState);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void guideStepGoesOnWithoutAd() throws Exception {
        // onResume stops at LocaleHelper.java:18 (a String read under the empty key onCreate wrote a boolean under)
        GuideStartActivity activity = Robolectric.buildActivity(GuideStartActivity.class).create().get();
        activity.findViewById(2131296743).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideSetLockFirstActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lockScreenSlotsStayEmptyWithoutAd() throws Exception {
        PasswordLockView password = new PasswordLockView(app);
        password.onLockPkgChanged(app);
        // (PatternUnlockView can't be made: PatternDrawer.kt:25 parses the empty hidden colour)
        await(() -> password.adLoaded);
        assertTrue(password.adLoaded);
        assertTrue(TimedNativeAdCache.getInstance().ads.isEmpty());
        assertTrue(password.getAdsView().getChildAt(0).getVisibility() != View.VISIBLE);
    }

    @Test
    public void nativeInterstitialClosesAndHandsOn() {
        AtomicInteger destroyed = new AtomicInteger();
        AtomicInteger dismissed = new AtomicInteger();
        MyNativeInterstitialAdsActivity.nativeAd = new NativeAd() {
            @Override
            public void destroy() {
                destroyed.incrementAndGet();
            }
        };
        MyNativeInterstitialAdsActivity.interstitialCallback = dismissed::incrementAndGet;
        MyNativeInterstitialAdsActivity activity = Robolectric.buildActivity(MyNativeInterstitialAdsActivity.class).setup().get();
        activity.onBackPressed();
        assertEquals(1, destroyed.get());
        assertEquals(1, dismissed.get());
        assertNull(MyNativeInterstitialAdsActivity.nativeAd);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeAdSlotStaysEmptyAndTheListGoesOn() throws Exception {
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // behind the privacy gate's stop (HomeTest): loadApps; its list consumer races the ad load with a timer and
        // hands the first item (the failed load's false) to NativeAdPoolConsumer, which asks the adapter for the slot
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.loadApps();
        await(() -> home.searchButton.isEnabled());
        RecyclerView list = home.appRecycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(NativeAdCache.getInstance().ads.isEmpty());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad_view).getVisibility());
        assertTrue(home.adapter.groups.size() > 3);
        assertNotNull(list.findViewHolderForAdapterPosition(3));
    }
}
