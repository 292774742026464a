/*
 * Map step on TimedNativeAdCache.getOrLoad. Each loaded NativeAd is stored with the current time
 * through add, and every item is passed on unchanged, so callers still receive the ad or FALSE.
 */
package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

import io.reactivex.functions.Function;

public final class TimedNativeAdAdder implements Function {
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
