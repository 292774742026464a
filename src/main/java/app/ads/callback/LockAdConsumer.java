/*
 * Handles a native ad load result for a PasswordLockView: the first result marks the view as
 * loaded and caches any NativeAd in the shared TimedNativeAdCache, and unless the view is paused,
 * a fresh ad polled from that cache is shown in the ad view.
 */
package app.ads.callback;

import app.applocker.android.ui.lock.widget.common.PasswordLockView;

import app.ads.loader.TimedNativeAdCache;

import com.google.android.ads.nativetemplates.VerifyLockAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.functions.Consumer;

// Consumer: caches the loaded NativeAd and shows a fresh cached ad in the ad view
public final class LockAdConsumer implements Consumer {

    public final PasswordLockView view;
    public final VerifyLockAdView adView;

    public LockAdConsumer(PasswordLockView view, VerifyLockAdView adView) {
        this.view = view;
        this.adView = adView;
    }

    @Override
    public final void accept(Object value) {
        PasswordLockView lockView = this.view;
        VerifyLockAdView targetAdView = this.adView;
        // Only the first emission acts; later ones return at once because adLoaded stays true.
        if (lockView.adLoaded) return;
        lockView.adLoaded = true;
        if (value instanceof NativeAd) TimedNativeAdCache.getInstance().add((NativeAd) value);
        // A paused view leaves the new ad in the cache without showing it.
        if (lockView.paused) return;
        com.google.android.gms.ads.nativead.NativeAd ad =
                TimedNativeAdCache.getInstance().pollFresh();
        // With no fresh ad or no ad view, the ad view's visibility is left as it was.
        if (ad != null && targetAdView != null) {
            targetAdView.setVisibility(android.view.View.VISIBLE);
            targetAdView.setNativeAd(ad);
        }
    }
}
