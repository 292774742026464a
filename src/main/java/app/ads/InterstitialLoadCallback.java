/*
 * Handles the interstitial load result. Success stores the ad, marks LOADED and attaches a
 * FullScreenCallback built from this object. Failure starts a native-ad load, whose outcome is
 * recorded by NativeAdLoadedListener or AdStatusListener. The onLoaded runnable is never run here;
 * it is only handed on to the full-screen callback.
 */
package app.ads;

import app.applocker.android.LaunchActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback{
    public final LaunchActivity activity;
    public final Runnable onLoaded;
    public InterstitialLoadCallback(final LaunchActivity activity,final Runnable onLoaded){
        super();
        this.onLoaded = onLoaded;
        this.activity = activity;
    }
    @Override
    public void onAdFailedToLoad(final LoadAdError error){
        super.onAdFailedToLoad(error);
        // No fallback load is started for an activity that is already finishing.
        if(activity.isFinishing())return;
        // Fall back to a native ad
        final AdLoader loader = new AdLoader.Builder(
            activity,
            StringCipher.decrypt("")
        )
        .forNativeAd(new NativeAdLoadedListener(activity))
        .withAdListener(new AdStatusListener(activity))
        .build();
        loader.loadAd(new AdRequest.Builder().build());
    }
    @Override
    public void onAdLoaded(final InterstitialAd ad){
        super.onAdLoaded(ad);
        activity.interstitialAd = ad;
        activity.adState = LaunchActivity.AdState.LOADED;
        ad.setFullScreenContentCallback(new FullScreenCallback(this));
    }
}
