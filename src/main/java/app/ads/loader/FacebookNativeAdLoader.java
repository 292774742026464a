/*
 * On each subscription, issues one native ad request through the Google AdLoader with the Facebook
 * mediation extras attached. NativeAdLoadedListener emits loaded ads as items, and
 * AdLoadFailureListener emits failures as FALSE. Nothing here calls onComplete, so the stream
 * stays open.
 */
package app.ads.loader;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class FacebookNativeAdLoader implements ObservableOnSubscribe {
    public final Context context;
    public final boolean nativeBanner;
    public final String adUnitId;

    public FacebookNativeAdLoader(boolean nativeBanner, Context context, String adUnitId) {
        this.nativeBanner = nativeBanner;
        this.context = context;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // The nativeBanner flag reaches the Facebook adapter through a network extras bundle keyed
        // by the adapter class.
        Bundle extras = new FacebookExtras().setNativeBanner(this.nativeBanner).build();
        AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, extras).build();
        NativeAdLoadedListener nativeAdLoadedListener = new NativeAdLoadedListener(emitter);
        AdLoader loader = new AdLoader.Builder(this.context, this.adUnitId).forNativeAd(nativeAdLoadedListener).withAdListener(new AdLoadFailureListener(emitter)).build();
        loader.loadAd(request);
    }
}
