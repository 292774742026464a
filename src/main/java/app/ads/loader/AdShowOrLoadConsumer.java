package app.ads.loader;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.concurrent.TimeUnit;

public final class AdShowOrLoadConsumer implements h.a.p.e_2 {
    public final Activity activity;
    public final AdCache cache;
    public final h.a.f_2 emitter;

    public AdShowOrLoadConsumer(AdCache adCache, h.a.f_2 emitter, Activity activity) {
        this.cache = adCache;
        this.emitter = emitter;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        AdCache adCache = this.cache;
        h.a.f_2 emitter = this.emitter;
        Activity activity = this.activity;
        if (!adCache.interstitialRequested) {
            adCache.interstitialRequested = true;
            InterstitialAd poll = adCache.pollInterstitial();
            if (poll != null) {
                ((h.a.q.e.c.b.a) emitter).c(poll);
            } else {
                adCache.nativeRequested = false;
                NativeAd nativeAd = adCache.pollNative();
                h.a.e_2 single;

                if (nativeAd != null) {
                    single = h.a.e_2.d(nativeAd);
                } else {
                    h.a.e_2 ah = AdLoaderHolder.loadNative(activity, adCache.getNativeAdUnitId(), false).e(new NativeCacheAdder(adCache)).j(h.a.m.a.a.a()).g(h.a.m.a.a.a());
                    h.a.e_2 single2 = h.a.e_2.k(7000L, TimeUnit.MILLISECONDS).j(h.a.s.a.b).g(h.a.m.a.a.a());

                    single = h.a.e_2.f(ah, single2);
                }
                single.h(new PendingAdEmitter(adCache, emitter));
            }
        }
    }
}
