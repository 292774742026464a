package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads' MobileAds (outside code that can't be had). Starting the SDK
 * completes at once: the listener hears that it is done.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Calls back synchronously; the real initialize reports completion asynchronously.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
