/*
 * Supplies the cipher-held interstitial and native unit ids for this cache. After AdCache.showAd
 * runs, showAd logs an event with code 3 under the id picked by the ad's runtime type.
 */
package app.ads.presenter;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.StringCipher;
import app.ads.loader.AdCache;
import app.ads.loader.AdDismissListener;

import app.util.AppHelpers;

public class GuideCommonSettingAdCache extends AdCache {
    /**
     * Volatile shared instance slot, so that a write is visible across threads.
     */
    public static volatile GuideCommonSettingAdCache instance;

    @Override
    public String getInterstitialAdUnitId() {
        return StringCipher.decrypt("");
    }

    @Override
    public String getNativeAdUnitId() {
        return StringCipher.decrypt("");
    }

    @Override
    public void showAd(Activity activity, Object ad, AdDismissListener listener) {
        super.showAd(activity, ad, listener);
        // Default id; it stays in place for a null ad or one of another type.
        String unitId = StringCipher.decrypt("");
        if (ad != null) {
            if (ad instanceof InterstitialAd) {
                unitId = StringCipher.decrypt("");
            } else if (ad instanceof NativeAd) {
                unitId = StringCipher.decrypt("");
            }
        }
        AppHelpers.logEvent(activity, unitId, 3);
    }
}
