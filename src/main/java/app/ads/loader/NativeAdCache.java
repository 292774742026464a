/*
 * Process-wide singleton queue of preloaded native ads, separate from AdCache. preload starts a
 * load only when the list is empty, and NativeAdCacheConsumer appends the result. getCachedAd
 * peeks at the head and pollNativeAd removes it, both while holding the instance lock.
 */
package app.ads.loader;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdCache {
    public static volatile NativeAdCache instance;
    public volatile List<NativeAd> ads = new ArrayList<>();

    /**
     * Double-checked locking; because the field is volatile, other threads see the fully built
     * instance.
     */
    public static NativeAdCache getInstance() {
        if (instance == null) {
            synchronized (NativeAdCache.class) {
                if (instance == null) {
                    instance = new NativeAdCache();
                }
            }
        }
        return instance;
    }

    // The first cached ad, left in the cache (null when there is none)
    public synchronized NativeAd getCachedAd() {
        if (this.ads.size() <= 0) {
            return null;
        }
        return this.ads.get(0);
    }

    public synchronized NativeAd pollNativeAd() {
        if (this.ads.size() <= 0) {
            return null;
        }
        try {
            return this.ads.remove(0);
        } catch (Throwable th) {
            return null;
        }
    }

    public void preload(Context context, String adUnitId, boolean nativeBanner) {
        if (this.ads.size() <= 0) {
            // Uses the application context so the load does not hold on to the caller's activity.
            // Only the list size is checked, so two calls made before the first ad arrives both
            // start loads.
            AdLoaderHolder.loadNative(context.getApplicationContext(), adUnitId, nativeBanner).subscribe(new NativeAdCacheConsumer(this));
        }
    }
}
