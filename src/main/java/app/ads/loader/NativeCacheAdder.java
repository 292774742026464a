/*
 * Map step on the native fallback load started by AdShowOrLoadConsumer. It appends a loaded
 * NativeAd to AdCache.nativeAds under the cache lock and passes each item on unchanged, including
 * FALSE on failure.
 */
package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

import io.reactivex.functions.Function;

public final class NativeCacheAdder implements Function {
    public final AdCache cache;

    public NativeCacheAdder(AdCache adCache) {
        this.cache = adCache;
    }

    @Override
    public final Object apply(Object ad) {
        AdCache cache = this.cache;
        Objects.requireNonNull(cache);
        if (ad != null && (ad instanceof NativeAd)) {
            NativeAd ad2 = (NativeAd) ad;
            synchronized (cache) {
                cache.nativeAds.add(ad2);
            }
        }
        return ad;
    }

}
