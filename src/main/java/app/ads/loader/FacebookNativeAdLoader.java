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

    public FacebookNativeAdLoader(boolean nativeBanner, Context context, String str) {
        this.nativeBanner = nativeBanner;
        this.context = context;
        this.adUnitId = str;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        boolean z = this.nativeBanner;
        Context context = this.context;
        String str = this.adUnitId;
        Bundle build = new FacebookExtras().setNativeBanner(z).build();
        AdRequest build2 = new AdRequest.Builder().addNetworkExtrasBundle(FacebookAdapter.class, build).build();
        NativeAdLoadedListener nativeAdLoadedListener = new NativeAdLoadedListener(emitter);
        AdLoader build3 = new AdLoader.Builder(context, str).forNativeAd(nativeAdLoadedListener).withAdListener(new AdLoadFailureListener(emitter)).build();
        build3.loadAd(build2);
    }
}
