package app.ads.loader;

public final class PendingAdEmitter implements h.a.p.e_2 {
    public final AdCache cache;
    public final h.a.f_2 emitter;

    public PendingAdEmitter(AdCache adCache, h.a.f_2 emitter) {
        this.cache = adCache;
        this.emitter = emitter;
    }

    @Override
    public final void accept(Object obj) {
        AdCache adCache = this.cache;
        h.a.f_2 emitter = this.emitter;
        if (!adCache.nativeRequested) {
            adCache.nativeRequested = true;
            Object poll = adCache.pollInterstitial();
            if (poll == null) {
                poll = adCache.pollNative();
                if (poll == null) {
                    poll = Boolean.TRUE;
                }
            }
            ((h.a.q.e.c.b.a) emitter).c(poll);
        }
    }
}
