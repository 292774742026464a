package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for Google Mobile Ads' AdRequest (outside code that can't be had): what an ad load
 * asks for. The stand-in SDK serves no ad, so it keeps none of what is asked.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * The real builder files these extras under the adapter class.
         */
        public Builder addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
