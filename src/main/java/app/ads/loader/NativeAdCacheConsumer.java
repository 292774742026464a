/*
 * Subscriber at the end of NativeAdCache.preload. It appends each loaded NativeAd to the cache
 * under the cache's lock and ignores the FALSE emitted on load failure.
 */
package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class NativeAdCacheConsumer implements Consumer {
    public final NativeAdCache cache;

    public NativeAdCacheConsumer(NativeAdCache nativeAdCache) {
        this.cache = nativeAdCache;
    }

    @Override
    public final void accept(Object ad) {
        NativeAdCache cache = this.cache;
        Objects.requireNonNull(cache);
        if (ad != null && (ad instanceof NativeAd)) {
            NativeAd ad2 = (NativeAd) ad;
            synchronized (cache) {
                cache.ads.add(ad2);
            }
        }
    }

}
