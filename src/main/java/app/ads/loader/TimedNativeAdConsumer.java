package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

public final class TimedNativeAdConsumer implements h.a.p.e_2 {
    public final TimedNativeAdCache cache;

    public TimedNativeAdConsumer(TimedNativeAdCache timedNativeAdCache) {
        this.cache = timedNativeAdCache;
    }

    @Override
    public final void accept(Object ad) {
        TimedNativeAdCache cache = this.cache;
        Objects.requireNonNull(cache);
        if (ad != null && (ad instanceof NativeAd)) {
            cache.add((NativeAd) ad);
        }
    }

}
