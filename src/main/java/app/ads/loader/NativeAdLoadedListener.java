/*
 * Passes each native ad that the AdLoader delivers to the Rx emitter as a stream item, without
 * caching it.
 */
package app.ads.loader;

import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.ObservableEmitter;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final ObservableEmitter emitter;

    public NativeAdLoadedListener(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        this.emitter.onNext(nativeAd);
    }
}
