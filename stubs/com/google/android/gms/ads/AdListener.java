/*
 * This stub lacks onAdClosed, onAdOpened and onAdImpression.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdListener (outside code that can't be had): the ad events an
 * AdLoader reports; each does nothing until overridden.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
