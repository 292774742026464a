/*
 * Receives the result of InterstitialAd.load. On success it stores the ad in
 * AdLoaderHolder.interstitialAd, attaches an InterstitialCallback tied to the same emitter, and
 * emits the ad. On failure it clears the static field and emits FALSE.
 */
package app.ads.loader;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.reactivex.ObservableEmitter;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ObservableEmitter emitter;

    public InterstitialLoadCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdLoaderHolder.interstitialAd = null;
        this.emitter.onNext(Boolean.FALSE);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The static field always holds the latest result, so a later failed load erases an
        // earlier ad.
        AdLoaderHolder.interstitialAd = interstitialAd;
        AdLoaderHolder.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        this.emitter.onNext(AdLoaderHolder.interstitialAd);
    }
}
