package app.ads.loader;

import android.content.Context;

import app.ads.StringCipher;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdLoaderHolder {
    public static InterstitialAd interstitialAd;

    static {
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        interstitialAd = null;
    }

    public static synchronized h.a.e_2 loadNative(Context context, String str, boolean z) {
        FacebookNativeAdLoader facebookNativeAdLoader = new FacebookNativeAdLoader(z, context, str);
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new h.a.q.e.c.b<>(facebookNativeAdLoader)).j(h.a.m.a.a.a()).g(h.a.m.a.a.a());
    }
}
