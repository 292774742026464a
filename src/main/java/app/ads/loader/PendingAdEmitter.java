/*
 * Final stage of the fallback. On its first item, of whatever kind, it emits the best ad now in
 * the cache, checking interstitials before native ads, or TRUE when both queues are empty. The
 * nativeRequested guard drops later items, such as the timer tick.
 */
package app.ads.loader;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;

public final class PendingAdEmitter implements Consumer {
    public final AdCache cache;
    public final ObservableEmitter emitter;

    public PendingAdEmitter(AdCache adCache, ObservableEmitter emitter) {
        this.cache = adCache;
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object obj) {
        AdCache adCache = this.cache;
        ObservableEmitter emitter = this.emitter;
        if (!adCache.nativeRequested) {
            adCache.nativeRequested = true;
            Object poll = adCache.pollInterstitial();
            if (poll == null) {
                poll = adCache.pollNative();
                if (poll == null) {
                    // showAd treats TRUE as neither kind of ad, so the dismiss listener runs at
                    // once.
                    poll = Boolean.TRUE;
                }
            }
            emitter.onNext(poll);
        }
    }
}
