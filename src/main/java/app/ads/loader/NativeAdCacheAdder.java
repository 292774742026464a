/*
 * Map function that appends a loaded NativeAd to NativeAdCache under its lock. It replaces every
 * item, ad or not, with TRUE, so downstream learns only that the load stage produced something.
 */
package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Objects;

import io.reactivex.functions.Function;

public final class NativeAdCacheAdder implements Function {
    public final NativeAdCache manager;

    public NativeAdCacheAdder(NativeAdCache adManager) {
        this.manager = adManager;
    }

    @Override
    public final Object apply(Object ad) {
        NativeAdCache manager = this.manager;
        Objects.requireNonNull(manager);
        if (ad != null && (ad instanceof NativeAd)) {
            NativeAd ad2 = (NativeAd) ad;
            synchronized (manager) {
                manager.ads.add(ad2);
            }
        }
        return Boolean.TRUE;
    }

}
