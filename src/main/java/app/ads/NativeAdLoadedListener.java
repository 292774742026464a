/*
 * Stores a loaded native ad on the launch activity and marks it LOADED. AdDisplayRunnable checks
 * nativeAd first, so it takes precedence over any stored interstitial.
 */
package app.ads;

import app.applocker.android.LaunchActivity;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener{
    public final LaunchActivity activity;
    public NativeAdLoadedListener(final LaunchActivity activity){
        this.activity = activity;
    }
    @Override
    public void onNativeAdLoaded(final NativeAd ad){
        activity.nativeAd = ad;
        activity.adState = LaunchActivity.AdState.LOADED;
    }
}
