/*
 * Ad listener for native loads that turns a load failure into a Boolean FALSE item on the Rx
 * emitter, so the stream still receives a value instead of waiting only on its timer.
 */
package app.ads.loader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import io.reactivex.ObservableEmitter;

public final class AdLoadFailureListener extends AdListener {
    public final ObservableEmitter emitter;

    public AdLoadFailureListener(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        ObservableEmitter emitter = this.emitter;
        Boolean bool = Boolean.FALSE;
        emitter.onNext(bool);
    }
}
