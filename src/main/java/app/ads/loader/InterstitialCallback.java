/*
 * Full-screen callback attached to each interstitial when it loads. Only a failure to show does
 * anything: it emits FALSE on the emitter of the load that produced the ad. AdCache.showAd sets
 * its own callback, which replaces this one for ads shown through it.
 */
package app.ads.loader;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import io.reactivex.ObservableEmitter;

public class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback owner;

    public InterstitialCallback(InterstitialLoadCallback interstitialLoadCallback) {
        this.owner = interstitialLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        ObservableEmitter emitter = this.owner.emitter;
        Boolean bool = Boolean.FALSE;
        emitter.onNext(bool);
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }
}
