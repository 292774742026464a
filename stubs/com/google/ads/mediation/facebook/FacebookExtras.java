/*
 * setNativeBanner is ignored; bundles stay empty.
 */
package com.google.ads.mediation.facebook;

import android.os.Bundle;

/**
 * Stand-in for the Facebook mediation adapter's FacebookExtras (outside code that can't be had):
 * no ad request reads the extras here, so its bundle is empty.
 */
public final class FacebookExtras {

    public FacebookExtras setNativeBanner(boolean nativeBanner) {
        return this;
    }

    public Bundle build() {
        return new Bundle();
    }
}
