/*
 * RxJava mapping step that, for each value, asks NativeAdCache to preload an ad for the activity,
 * using an ad unit from StringCipher and a true flag.
 */
package app.home.listener;

import app.ads.StringCipher;
import app.ads.loader.NativeAdCache;
import app.applocker.android.ui.main.activity.MyHomeActivity;

import io.reactivex.functions.Function;

// Function that kicks off a fresh native ad request
public final class AdRequestFunction implements Function {
    public final MyHomeActivity activity;

    public AdRequestFunction(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object value) {
        NativeAdCache.getInstance().preload(
                activity,
                StringCipher.decrypt(""),
                true);
        // The input is ignored; emitting TRUE keeps a non-null item flowing downstream.
        return Boolean.TRUE;
    }
}
