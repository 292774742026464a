package com.google.ads.mediation.facebook;

import android.os.Bundle;

/**
 * Stand-in for the Facebook mediation adapter's FacebookExtras (outside code that can't be had):
 * builds the extras bundle that asks for a native banner ad.
 */
public final class FacebookExtras {
    private static final String NATIVE_BANNER = "native_banner";

    private boolean nativeBanner;

    public FacebookExtras setNativeBanner(boolean nativeBanner) {
        this.nativeBanner = nativeBanner;
        return this;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putBoolean(NATIVE_BANNER, nativeBanner);
        return extras;
    }
}
