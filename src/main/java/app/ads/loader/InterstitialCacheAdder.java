/*
 * Map step placed after an interstitial load. It appends a loaded InterstitialAd to the AdCache
 * under the cache's lock and passes each item on unchanged, so a FALSE failure value reaches the
 * consumer but is not cached.
 */
package app.ads.loader;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.Objects;

import io.reactivex.functions.Function;

public final class InterstitialCacheAdder implements Function {
    public final AdCache cache;

    public InterstitialCacheAdder(AdCache adCache) {
        this.cache = adCache;
    }

    @Override
    public final Object apply(Object ad) {
        AdCache cache = this.cache;
        Objects.requireNonNull(cache);
        if (ad != null && (ad instanceof InterstitialAd)) {
            InterstitialAd ad2 = (InterstitialAd) ad;
            synchronized (cache) {
                cache.interstitialAds.add(ad2);
            }
        }
        return ad;
    }

}
