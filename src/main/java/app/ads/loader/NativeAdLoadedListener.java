package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final h.a.f_2 emitter;

    public NativeAdLoadedListener(h.a.f_2 emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        ((h.a.q.e.c.b.a) this.emitter).c(nativeAd);
    }
}
