/*
 * Passes each item of an RxJava stream through unchanged, after handing the loading button a flag
 * saying whether the item is an interstitial or native ad.
 */
package app.applocker.android.guide.callbacks;

import com.ixnoza.loadingbutton.LoadingButton;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.functions.Function;

public final class AdLoadingButtonFunction implements Function {
    public final LoadingButton loadingButton;

    public AdLoadingButtonFunction(LoadingButton loadingButton) {
        this.loadingButton = loadingButton;
    }

    @Override
    public final Object apply(Object data) {
        // The flag is true only for an InterstitialAd or a NativeAd; null and any other object
        // give false.
        this.loadingButton.n((data != null && data instanceof InterstitialAd) || (data != null && data instanceof NativeAd));
        return data;
    }
}
