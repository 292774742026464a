package app.ads.loader;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.concurrent.TimeUnit;

public final class InterstitialLoader implements h.a.g_2 {
    public final Activity activity;
    public final AdCache cache;

    public InterstitialLoader(AdCache adCache, Activity activity) {
        this.cache = adCache;
        this.activity = activity;
    }

    @Override
    public final void a(h.a.f_2 emitter) {
        AdCache cache = this.cache;
        Activity activity = this.activity;
        cache.interstitialRequested = false;
        InterstitialAd poll = cache.pollInterstitial();
        h.a.e_2 f2;
        if (poll != null) {
            f2 = new h.a.q.e.c.n<>(poll);
        } else {
            String interstitialAdUnitId = cache.getInterstitialAdUnitId();
            // Reading the field makes sure AdLoaderHolder's static initializer has run
            InterstitialAd interstitialAd = AdLoaderHolder.interstitialAd;

            h.a.e_2 single;
            synchronized (AdLoaderHolder.class) {
                InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity, interstitialAdUnitId);
                single = new h.a.q.e.c.b<>(interstitialAdLoader).j(h.a.m.a.a.a()).g(h.a.m.a.a.a());
            }

            h.a.e_2 interstitialAdShow =
                    single.e(new InterstitialCacheAdder(cache)).j(h.a.m.a.a.a()).g(h.a.m.a.a.a());

            h.a.e_2 single2 =
                    h.a.e_2.k(7000L, TimeUnit.MILLISECONDS).j(h.a.s.a.b).g(h.a.m.a.a.a());

            f2 = h.a.e_2.f(interstitialAdShow, single2);
        }
        f2.h(new AdShowOrLoadConsumer(cache, emitter, activity));
    }
}
