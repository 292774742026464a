/*
 * Robolectric tests of each ad slot when no ad is ever served, so every load ends in failure. The
 * slots covered are the splash, the guide's first step, the lock screen, the full-screen native ad
 * screen and the home list. Each test builds its screen and runs the main looper, and where needed
 * the Rx threads' posts, until a next screen is started or a state settles. It then asserts that
 * the app goes on without an ad. FakeInterstitial and anonymous NativeAd subclasses play the
 * served ads that the code under test shows, caches or destroys.
 */
package app.ads;

import static app.applocker.android.guide.GuideTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ads.presenter.GuideStartAdCache;
import app.applocker.android.LaunchActivity;
import app.applocker.android.R;
import app.applocker.android.google.ads.activity.MyNativeInterstitialAdsActivity;
import app.applocker.android.guide.GuideSetLockFirstActivity;
import app.applocker.android.guide.GuideStartActivity;
import app.applocker.android.ui.lock.widget.common.PasswordLockView;
import app.applocker.android.ui.main.activity.MyHomeActivity;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad slots: the stand-in SDK serves no ad, so each load ends in onAdFailedToLoad. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {

    /**
     * Used for the default shared preferences and to build a lock view outside any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashGoesOnWithoutAd() {
        // the failed load and the state poll run on the main looper (setup idles it)
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // setup() runs create, start and resume and idles the main looper, so the failed load has
        // already set adState by this point.
        assertEquals(LaunchActivity.AdState.LOAD_FAILED, activity.adState);
        // getNextStartedActivity also removes that intent from the shadow's queue; non-null means
        // the splash moved on.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void splashGoesOnWhenTheAdFailsToShow() {
        // Only create() here: the test hands the fake interstitial to the load callback itself
        // instead of letting a real load run.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).create().get();
        // an interstitial served (a fake ad) that can't be shown; the state poll shows it when it runs
        new InterstitialLoadCallback(activity, new LaunchActivity.NextScreenRunnable(activity)).onAdLoaded(new FakeInterstitial(false));
        // Idling lets the poll pick up the loaded ad and call show. With showable false, show goes
        // straight to onAdFailedToShowFullScreenContent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LaunchActivity.AdState.SHOW_FAILED, activity.adState);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A fake served interstitial: show() ends in the callback as dismissed, or as failed to show. */
    private static final class FakeInterstitial extends InterstitialAd {
        /**
         * Fixed at construction; it picks which of the two callbacks show() reports.
         */
        final boolean showable;
        /**
         * Whatever callback the code under test registers. show() calls it synchronously, so it
         * must be set before show or show throws NullPointerException.
         */
        FullScreenContentCallback callback;
        /**
         * Counts show() calls so a test can check the ad was shown exactly once.
         */
        int shown;

        FakeInterstitial(boolean showable) {
            this.showable = showable;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
            if (showable) {
                callback.onAdDismissedFullScreenContent();
            } else {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "", ""));
            }
        }
    }

    @Test
    public void guideStepShowsTheCachedAd() {
        // an interstitial cached by an earlier load is shown, then the guide goes on
        GuideStartAdCache.instance = new GuideStartAdCache();
        FakeInterstitial interstitial = new FakeInterstitial(true);
        // Put straight into the cache's interstitial list, as an earlier successful load would
        // leave it.
        GuideStartAdCache.instance.interstitialAds.add(interstitial);
        GuideStartActivity activity = Robolectric.buildActivity(GuideStartActivity.class).create().get();
        activity.findViewById(2131296743).performClick();
        // The click's work runs on Rx threads and is posted back, so idleUntil drives it until
        // some screen is started.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The showable fake reports dismissal at once; after that the guide moves on to the
        // lock-setting step.
        assertEquals(1, interstitial.shown);
        assertEquals(GuideSetLockFirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // no interstitial (the load fails), a cached native ad: it opens full screen
        GuideStartAdCache.instance.nativeAds.add(new NativeAd() {
            @Override
            public void destroy() {
            }
        });
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit(); // (see guideStepGoesOnWithoutAd)
        // A second instance of the same screen; with no interstitial at hand, it takes the cached
        // native ad.
        GuideStartActivity again = Robolectric.buildActivity(GuideStartActivity.class).create().get();
        again.findViewById(2131296743).performClick();
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MyNativeInterstitialAdsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The native ad is removed from the cache when taken, so it can't be shown a second time.
        assertTrue(GuideStartAdCache.instance.nativeAds.isEmpty());
    }

    @Test
    public void guideStepGoesOnWithoutAd() {
        // onResume stops at LocaleHelper.java:18 (a String read under the empty key onCreate wrote a boolean under)
        GuideStartActivity activity = Robolectric.buildActivity(GuideStartActivity.class).create().get();
        activity.findViewById(2131296743).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideSetLockFirstActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lockScreenSlotsStayEmptyWithoutAd() {
        // Built from the application context alone, without an activity.
        PasswordLockView password = new PasswordLockView(app);
        password.onLockPkgChanged(app);
        // (PatternUnlockView can't be made: PatternDrawer.kt:25 parses the empty hidden colour)
        shadowOf(Looper.getMainLooper()).idle(); // the load's failure comes on the main looper
        // adLoaded is true once the load has finished, even though it failed.
        assertTrue(password.adLoaded);
        // The ad container's first child is left hidden or gone when nothing was served.
        assertTrue(password.getAdsView().getChildAt(0).getVisibility() != View.VISIBLE);
    }

    @Test
    public void nativeInterstitialClosesAndHandsOn() {
        // AtomicInteger counters, because locals captured by the lambdas must be effectively
        // final.
        AtomicInteger destroyed = new AtomicInteger();
        AtomicInteger dismissed = new AtomicInteger();
        // The screen reads its ad and its dismissal callback from static fields, so both are set
        // before the activity is built.
        MyNativeInterstitialAdsActivity.nativeAd = new NativeAd() {
            @Override
            public void destroy() {
                destroyed.incrementAndGet();
            }
        };
        MyNativeInterstitialAdsActivity.interstitialCallback = dismissed::incrementAndGet;
        MyNativeInterstitialAdsActivity activity = Robolectric.buildActivity(MyNativeInterstitialAdsActivity.class).setup().get();
        // Back and then a close tap. The counts of one below check that the ad is destroyed and
        // the callback run only once, even though the screen is closed twice.
        activity.onBackPressed();
        activity.onClick(null); // a second tap on close
        assertEquals(1, destroyed.get());
        assertEquals(1, dismissed.get());
        // The static ad reference is cleared, so it isn't kept past the screen.
        assertNull(MyNativeInterstitialAdsActivity.nativeAd);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeAdSlotStaysEmptyAndTheListGoesOn() {
        // behind the privacy gate's stop (HomeTest): loadApps; its list consumer races the ad load with a timer and
        // hands the first item (the failed load's false) to NativeAdPoolConsumer, which asks the adapter for the slot
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        home.loadApps();
        // The test takes the search button turning enabled as the sign that the list has been
        // delivered.
        idleUntil(() -> home.searchButton.isEnabled());
        RecyclerView list = home.appRecycler;
        // A fixed 1080x20000 measure and layout binds enough rows that positions 1 and 3 have view
        // holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // The row at position 1 carries the ad view, which is gone because the load failed.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ad_view).getVisibility());
        // More than three groups, and a bound row at position 3, show that the list goes on past
        // the empty ad slot.
        assertTrue(home.adapter.groups.size() > 3);
        assertNotNull(list.findViewHolderForAdapterPosition(3));
    }
}
