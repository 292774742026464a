/*
 * Holds two first-in, first-out queues of loaded ads, one for interstitials and one for native
 * ads, plus two request flags. The Rx consumers in this package use the flags so that only the
 * first of several racing signals acts. Subclasses supply the ad unit ids. The adder functions
 * append to the lists while holding this object's lock, and the poll and peek methods take the
 * head under the same lock. showAd displays whichever kind of ad it is given and reports dismissal
 * through AdDismissListener.
 */
package app.ads.loader;

import android.app.Activity;
import android.content.Intent;

import app.applocker.android.google.ads.activity.MyNativeInterstitialAdsActivity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public abstract class AdCache {
    /**
     * InterstitialCacheAdder appends here while holding this cache's lock; index 0 is the oldest
     * ad.
     */
    public volatile List<InterstitialAd> interstitialAds = new ArrayList<>();
    /**
     * InterstitialLoader clears this when a show request starts, and the first
     * AdShowOrLoadConsumer call sets it, so whichever of the load result and the timer tick
     * arrives second is ignored.
     */
    public volatile boolean interstitialRequested = false;

    /**
     * The same guard for the native fallback stage; AdShowOrLoadConsumer resets it, and
     * PendingAdEmitter checks and sets it.
     */
    public volatile boolean nativeRequested = false;

    public volatile List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Removes and returns the oldest interstitial, or null when the list is empty.
     */
    public synchronized InterstitialAd pollInterstitial() {
        try {
            if (this.interstitialAds.size() > 0) {
                return this.interstitialAds.remove(0);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public synchronized NativeAd pollNative() {
        try {
            if (this.nativeAds.size() > 0) {
                return this.nativeAds.remove(0);
            }
        } catch (Throwable e) {
        }
        return null;
    }

    // The first cached ad, left in the cache for the consumer that polls it (null when there is none)
    public synchronized InterstitialAd peekInterstitial() {
        return this.interstitialAds.size() > 0 ? this.interstitialAds.get(0) : null;
    }

    public synchronized NativeAd peekNative() {
        return this.nativeAds.size() > 0 ? this.nativeAds.get(0) : null;
    }

    public abstract String getInterstitialAdUnitId();

    public abstract String getNativeAdUnitId();

    /**
     * A null ad returns without calling the listener. Any other object that is neither kind of ad,
     * such as the TRUE that PendingAdEmitter emits when nothing loaded, makes the listener run at
     * once.
     */
    public void showAd(Activity activity, Object ad, final AdDismissListener adDismissListener) {
        if (ad == null) {
            return;
        }

        // An interstitial with a null activity falls through to the last branch and is reported as
        // dismissed without being shown.
        if (ad instanceof InterstitialAd && activity != null) {
            InterstitialAd interstitialAd = (InterstitialAd) ad;
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (adDismissListener != null) {
                        adDismissListener.onDismissed();
                    }
                }
            });
            interstitialAd.show(activity);
        } else if (ad instanceof NativeAd && adDismissListener != null) {
            // The ad and the listener are handed over through static fields before the activity
            // starts. A native ad with no listener falls to the last branch, which also needs a
            // listener, so nothing happens.
            MyNativeInterstitialAdsActivity.nativeAd = (NativeAd) ad;
            MyNativeInterstitialAdsActivity.interstitialCallback = adDismissListener;
            Intent intent = new Intent();
            intent.setClass(activity, MyNativeInterstitialAdsActivity.class);
            activity.startActivity(intent);
        } else if (adDismissListener != null) {
            adDismissListener.onDismissed();
        }
    }
}
