/*
 * Subscriber that stores each NativeAd it receives in TimedNativeAdCache with the current time and
 * ignores any other item, such as the FALSE emitted on a failed load.
 */
package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class TimedNativeAdConsumer implements Consumer {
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
