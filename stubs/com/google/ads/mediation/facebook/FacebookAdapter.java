package com.google.ads.mediation.facebook;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

/**
 * Stand-in for the Facebook mediation adapter of Google Mobile Ads (outside code that can't be
 * had): the app only names its class, to file the Facebook extras of an ad request under it.
 */
public final class FacebookAdapter implements MediationExtrasReceiver {
}
