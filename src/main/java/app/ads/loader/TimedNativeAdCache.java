/*
 * Singleton queue of native ads, each stamped with the time it was added, so that stale ads are
 * not handed out. getOrLoad returns a fresh cached ad at once when pollFresh finds one. Otherwise
 * it races a new load, whose ad TimedNativeAdAdder stores, against a timer whose length the caller
 * chooses. add and pollFresh share the instance lock.
 */
package app.ads.loader;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class TimedNativeAdCache {
    public static volatile TimedNativeAdCache instance;
    public volatile List<Timestamped> ads;

    public TimedNativeAdCache() {
        this.ads = new ArrayList<>();
    }

    public static TimedNativeAdCache getInstance() {
        if (instance == null) {
            synchronized (TimedNativeAdCache.class) {
                if (instance == null) {
                    instance = new TimedNativeAdCache();
                }
            }
        }
        return instance;
    }

    public synchronized void add(NativeAd nativeAd) {
        this.ads.add(new Timestamped(System.currentTimeMillis(), nativeAd));
    }

    /**
     * timeoutMillis bounds the wait; the timer emits a single tick after that many milliseconds.
     */
    public Observable getOrLoad(Context context, String adUnitId, boolean nativeBanner, int timeoutMillis) {
        NativeAd pollFresh = pollFresh();
        if (pollFresh != null) {
            return new ObservableJust<>(pollFresh);
        }
        // The merged stream may emit the loaded ad, FALSE on failure, and a timer tick, so the
        // caller acts on the first item. A loaded ad is also cached and stays in the list until a
        // later pollFresh removes it.
        return Observable.merge(AdLoaderHolder.loadNative(context, adUnitId, nativeBanner).map(new TimedNativeAdAdder(this)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()), Observable.timer((long) timeoutMillis, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()));
    }

    // Ads cached for 30 minutes or longer are dropped
    public synchronized NativeAd pollFresh() {
        if (this.ads.size() <= 0) {
            return null;
        }
        try {
            Timestamped remove = this.ads.remove(0);
            if (remove == null) {
                return null;
            }
            // Example: an ad added 600000 ms ago (10 minutes) is returned. One added 2400000 ms
            // ago is removed and null is returned even if newer ads follow it; the next call then
            // checks the next ad.
            if (System.currentTimeMillis() - remove.timestamp < 1800000L) {
                return (NativeAd) remove.ad;
            }
        } catch (Throwable th) {
        }
        return null;
    }
}
