/*
 * First stage of the interstitial show flow. On subscribe it resets the cache's interstitial
 * guard. It then either wraps an already cached interstitial, or races a new load, whose ad is
 * added to the cache, against a 7-second timer. Every item from that stream goes to
 * AdShowOrLoadConsumer, which acts on the first one and falls back to native ads when no
 * interstitial is cached. The outer emitter receives the ad, or TRUE, that the chain settles on.
 */
package app.ads.loader;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public final class InterstitialLoader implements ObservableOnSubscribe {
    public final Activity activity;
    public final AdCache cache;

    public InterstitialLoader(AdCache adCache, Activity activity) {
        this.cache = adCache;
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        AdCache cache = this.cache;
        Activity activity = this.activity;
        // Must be reset before subscribing below, because the consumer checks this flag and
        // ObservableJust delivers at once.
        cache.interstitialRequested = false;
        InterstitialAd poll = cache.peekInterstitial();
        Observable ads;
        if (poll != null) {
            // The ad is only peeked here; the consumer polls it, so it leaves the cache only when
            // it is handed on.
            ads = new ObservableJust<>(poll);
        } else {
            String interstitialAdUnitId = cache.getInterstitialAdUnitId();
            // Reading the field makes sure AdLoaderHolder's static initializer has run
            InterstitialAd interstitialAd = AdLoaderHolder.interstitialAd;

            Observable loader;
            synchronized (AdLoaderHolder.class) {
                InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity, interstitialAdUnitId);
                loader = new ObservableCreate<>(interstitialAdLoader).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
            }

            Observable loaded =
                    loader.map(new InterstitialCacheAdder(cache)).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());

            Observable timeout =
                    Observable.timer(7000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

            // Example: if the load succeeds after 3 s, the ad is cached and emitted first, and the
            // guard drops the timer tick at 7 s. If the load fails, FALSE arrives first, the
            // consumer finds no cached interstitial, and it moves on to the native fallback.
            ads = Observable.merge(loaded, timeout);
        }
        ads.subscribe(new AdShowOrLoadConsumer(cache, emitter, activity));
    }
}
