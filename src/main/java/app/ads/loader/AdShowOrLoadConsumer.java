/*
 * Second stage of showing an interstitial. It receives items from InterstitialLoader's merged
 * stream: a cached ad, a newly loaded one, FALSE after a failed load, or the 7-second timer tick.
 * It then decides what to send to the outer emitter.
 */
package app.ads.loader;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

public final class AdShowOrLoadConsumer implements Consumer {
    public final Activity activity;
    public final AdCache cache;
    public final ObservableEmitter emitter;

    public AdShowOrLoadConsumer(AdCache adCache, ObservableEmitter emitter, Activity activity) {
        this.cache = adCache;
        this.emitter = emitter;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        AdCache adCache = this.cache;
        ObservableEmitter emitter = this.emitter;
        Activity activity = this.activity;
        // Only the first item acts. Whichever of the load and the timer arrives later finds the
        // flag already set and is dropped.
        if (!adCache.interstitialRequested) {
            adCache.interstitialRequested = true;
            // The ad is taken from the cache rather than from obj, so a timer tick still delivers
            // an ad if one was cached before the tick.
            InterstitialAd poll = adCache.pollInterstitial();
            if (poll != null) {
                emitter.onNext(poll);
            } else {
                // Resetting the native guard before the fallback stream starts lets
                // PendingAdEmitter act on that stream's first item.
                adCache.nativeRequested = false;
                NativeAd nativeAd = adCache.peekNative();
                Observable ads;

                if (nativeAd != null) {
                    // The native ad is only peeked here; PendingAdEmitter polls it out of the
                    // cache when it emits.
                    ads = Observable.just(nativeAd);
                } else {
                    Observable loaded = AdLoaderHolder.loadNative(activity, adCache.getNativeAdUnitId(), false).map(new NativeCacheAdder(adCache)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                    // Races a native load against a 7-second timer. Either way PendingAdEmitter
                    // gets a first item and emits something.
                    Observable timeout = Observable.timer(7000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

                    ads = Observable.merge(loaded, timeout);
                }
                ads.subscribe(new PendingAdEmitter(adCache, emitter));
            }
        }
    }
}
