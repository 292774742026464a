/*
 * Receives the startup ad race result: a NativeAd is appended to NativeAdCache's ads list while
 * holding the cache's lock, and in every case the activity's adapter, if set, is asked to load a
 * native ad.
 */
package app.home.listener;

import app.ads.loader.NativeAdCache;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.home.adapter.HomeAdapter;

import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.functions.Consumer;

// Consumer that stores the downloaded ad in the cache and lets the adapter load it
public final class NativeAdPoolConsumer implements Consumer {
    public final MyHomeActivity activity;

    public NativeAdPoolConsumer(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        if (value != null && value instanceof NativeAd) {
            NativeAdCache cache = NativeAdCache.getInstance();
            NativeAd ad = (NativeAd) value;
            // Locks the cache object itself, so code that also synchronizes on the cache never
            // sees the list mid-update.
            synchronized (cache) {
                cache.ads.add(ad);
            }
        }
        HomeAdapter adapter = activity.adapter;
        // Items that are not ads, such as a timer value, still reach this call.
        if (adapter != null) {
            adapter.loadNativeAd(1);
        }
    }
}
