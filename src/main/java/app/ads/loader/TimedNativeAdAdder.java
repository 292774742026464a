package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

public final class TimedNativeAdAdder implements h.a.p.f_2 {
    public final TimedNativeAdCache cache;

    public TimedNativeAdAdder(TimedNativeAdCache timedNativeAdCache) {
        this.cache = timedNativeAdCache;
    }

    @Override
    public final Object apply(Object ad) {
        TimedNativeAdCache cache = this.cache;
        Objects.requireNonNull(cache);
        if (ad != null && (ad instanceof NativeAd)) {
            cache.add((NativeAd) ad);
        }
        return ad;
    }
}
