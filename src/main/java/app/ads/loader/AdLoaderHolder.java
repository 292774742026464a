/*
 * Keeps the most recently loaded interstitial in a static field, which InterstitialLoadCallback
 * writes, and builds the cold Observable used for each native ad request.
 */
package app.ads.loader;

import android.content.Context;

import app.ads.StringCipher;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.Observable;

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

    /**
     * Each subscription starts a new load through FacebookNativeAdLoader. Both subscribing and
     * delivery are moved to the Android main thread, so callers may subscribe from any thread.
     */
    public static synchronized Observable loadNative(Context context, String adUnitId, boolean nativeBanner) {
        return io.reactivex.plugins.RxJavaPlugins.onAssembly(new ObservableCreate<>(new FacebookNativeAdLoader(nativeBanner, context, adUnitId))).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
