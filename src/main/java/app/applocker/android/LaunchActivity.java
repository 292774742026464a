/*
 * The splash waits for its ad through two helpers that both receive this activity and nextScreen:
 * the InterstitialLoadCallback given to the load, and the AdDisplayRunnable posted on the main
 * handler. Every way off the screen goes through continueLaunch, which lets only the first caller
 * through and clears the handler. onDestroy drops pending messages and the ads, so no late
 * callback touches a finished screen.
 */
package app.applocker.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.ads.AdDisplayRunnable;
import app.ads.InterstitialLoadCallback;
import app.ads.StringCipher;
import app.applocker.android.guide.GuideStartActivity;
import app.applocker.android.ui.base.OutBaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Launcher entry and splash: loads the splash ad (an interstitial, a native ad when that
 * fails), shows it when it comes within 7 s, then opens the guide on the first run or
 * MainActivity afterwards. Without an ad it goes on at once.
 */
public final class LaunchActivity extends OutBaseActivity {

    /**
     * Progress of the splash ad; a new screen starts at LOADING.
     */
    public enum AdState {
        LOADING,
        LOADED,
        LOAD_FAILED,
        SHOWING,
        SHOW_FAILED
    }

    public AdState adState = AdState.LOADING;
    public InterstitialAd interstitialAd;
    public NativeAd nativeAd;
    /**
     * Main-looper handler. Clearing it, in continueLaunch or onDestroy, cancels every pending poll
     * at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Opens the next screen; run once, by continueLaunch. */
    private final Runnable nextScreen = new NextScreenRunnable(this);
    /**
     * Set by the first continueLaunch. Later calls return at once, so the next screen opens a
     * single time even when the ad closes and the time limit runs out together.
     */
    private boolean launched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        InterstitialAd.load(this, StringCipher.decrypt(""), new AdRequest.Builder().build(),
                new InterstitialLoadCallback(this, nextScreen));
        // Poll the ad state every 50 ms for up to 7 s
        handler.post(new AdDisplayRunnable(this, nextScreen, 50, 7000));
    }

    /** The native splash ad was closed. */
    public final void onNativeAdDismissed() {
        continueLaunch(this, nextScreen);
    }

    @Override
    public void onBackPressed() {
        // The splash cannot be skipped with back
    }

    @Override
    public void onDestroy() {
        // Pending polls are removed first, so none of them runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            // destroy releases the native ad's resources, and the field is nulled so the ad is not
            // used again.
            nativeAd.destroy();
            nativeAd = null;
        }
        interstitialAd = null;
        super.onDestroy();
    }

    /** Leaves the splash (once): stops polling and runs [onDone]. */
    public static void continueLaunch(LaunchActivity activity, Runnable onDone) {
        if (activity.launched) {
            return;
        }
        activity.launched = true;
        // Stops the poller before moving on, so it cannot fire after the next screen has opened.
        activity.handler.removeCallbacksAndMessages(null);
        if (onDone != null) {
            onDone.run();
        }
    }

    /** First run (guide not done): the guide; later: MainActivity (lock check). */
    public static final class NextScreenRunnable implements Runnable {
        public final LaunchActivity activity;

        public NextScreenRunnable(LaunchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // the flag GuideSetCommonSettingActivity.onGuideComplete sets
            boolean guideDone = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(StringCipher.decrypt(""), false);
            if (guideDone) {
                MainActivity.starter.start(activity, MainActivity.defaultAction, false, null);
            } else {
                activity.startActivity(new Intent(activity, GuideStartActivity.class));
            }
            // The splash always finishes, so pressing back on the next screen does not return
            // here.
            activity.finish();
        }
    }
}
