package app.ads.loader;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final h.a.f_2 emitter;

    public InterstitialLoadCallback(h.a.f_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdLoaderHolder.interstitialAd = null;
        h.a.f_2 emitter = this.emitter;
        Boolean bool = Boolean.FALSE;
        ((h.a.q.e.c.b.a) emitter).c(bool);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdLoaderHolder.interstitialAd = interstitialAd;
        AdLoaderHolder.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
        h.a.f_2 emitter = this.emitter;
        InterstitialAd obj2 = AdLoaderHolder.interstitialAd;
        ((h.a.q.e.c.b.a) emitter).c(obj2);
    }
}
