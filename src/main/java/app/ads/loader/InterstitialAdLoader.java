package app.ads.loader;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class InterstitialAdLoader implements ObservableOnSubscribe {
    public final String adUnitId;
    public final Context context;

    public InterstitialAdLoader(Context context, String str) {
        this.context = context;
        this.adUnitId = str;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Context context = this.context;
        String str = this.adUnitId;
        AdRequest build = new AdRequest.Builder().build();
        InterstitialLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(emitter);
        InterstitialAd.load(context, str, build, interstitialLoadCallback);
    }
}
