package com.google.android.gms.ads.mediation;

/**
 * Stand-in for Google Mobile Ads' MediationExtrasReceiver (outside code that can't be had): the
 * mark of a mediation adapter that AdRequest.Builder.addNetworkExtrasBundle takes extras for.
 */
public interface MediationExtrasReceiver {
}
