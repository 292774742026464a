/*
 * Starts one interstitial load per subscription using a plain ad request. InterstitialLoadCallback
 * emits either the loaded ad or FALSE on the same emitter, and nothing here completes the stream.
 */
package app.ads.loader;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class InterstitialAdLoader implements ObservableOnSubscribe {
    public final String adUnitId;
    public final Context context;

    public InterstitialAdLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        AdRequest request = new AdRequest.Builder().build();
        InterstitialLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(emitter);
        InterstitialAd.load(this.context, this.adUnitId, request, interstitialLoadCallback);
    }
}
