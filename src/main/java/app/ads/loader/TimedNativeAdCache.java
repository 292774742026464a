package app.ads.loader;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TimedNativeAdCache {
    public static volatile TimedNativeAdCache instance;
    public volatile List<Timestamped> ads;

    public TimedNativeAdCache() {
        this.ads = new ArrayList<>();
    }

    public static TimedNativeAdCache getInstance() {
        if (instance == null) {
            synchronized (TimedNativeAdCache.class) {
                if (instance == null) {
                    instance = new TimedNativeAdCache();
                }
            }
        }
        return instance;
    }

    public synchronized void add(NativeAd nativeAd) {
        this.ads.add(new Timestamped(System.currentTimeMillis(), nativeAd));
    }

    public h.a.e_2 getOrLoad(Context context, String str, boolean z, int timeoutMillis) {
        NativeAd pollFresh = pollFresh();
        if (pollFresh != null) {
            return new h.a.q.e.c.n<>(pollFresh);
        }
        return h.a.e_2.f(AdLoaderHolder.loadNative(context, str, z).e(new TimedNativeAdAdder(this)).j(h.a.m.a.a.a()).g(h.a.m.a.a.a()), h.a.e_2.k((long) timeoutMillis, TimeUnit.MILLISECONDS).j(h.a.s.a.b).g(h.a.m.a.a.a()));
    }

    // Ads cached for 30 minutes or longer are dropped
    public synchronized NativeAd pollFresh() {
        if (this.ads.size() <= 0) {
            return null;
        }
        try {
            Timestamped remove = this.ads.remove(0);
            if (remove == null) {
                return null;
            }
            if (System.currentTimeMillis() - remove.timestamp < 1800000L) {
                return (NativeAd) remove.ad;
            }
        } catch (Throwable th) {
        }
        return null;
    }
}
