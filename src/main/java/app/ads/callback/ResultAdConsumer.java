/*
 * Handles a native ad load result for a PatternUnlockView: the first result sets the view's
 * adsLoading flag and caches any NativeAd in the shared TimedNativeAdCache, and unless adsPaused
 * is set, a fresh ad polled from that cache is made visible in the ad view.
 */
package app.ads.callback;

import app.applocker.android.ui.lock.widget.common.PatternUnlockView;

import app.ads.loader.TimedNativeAdCache;

import com.google.android.ads.nativetemplates.VerifyLockAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.functions.Consumer;

// Consumer: caches the loaded NativeAd and shows a fresh cached ad in the ad view
public final class ResultAdConsumer implements Consumer {
    public final PatternUnlockView view;
    public final VerifyLockAdView adView;

    public ResultAdConsumer(PatternUnlockView view, VerifyLockAdView adView) {
        this.view = view;
        this.adView = adView;
    }

    @Override
    public final void accept(Object value) {
        PatternUnlockView unlockView = this.view;
        VerifyLockAdView targetAdView = this.adView;
        // adsLoading works as a once-only guard, so repeated emissions do nothing.
        if (unlockView.adsLoading) return;
        unlockView.adsLoading = true;
        if (value instanceof NativeAd) TimedNativeAdCache.getInstance().add((NativeAd) value);
        // While adsPaused is set, the ad stays cached and nothing is shown.
        if (unlockView.adsPaused) return;
        com.google.android.gms.ads.nativead.NativeAd ad =
                TimedNativeAdCache.getInstance().pollFresh();
        // Visibility changes only when both an ad and a target view exist.
        if (ad != null && targetAdView != null) {
            targetAdView.setVisibility(android.view.View.VISIBLE);
            targetAdView.setNativeAd(ad);
        }
    }
}
