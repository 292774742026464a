/*
 * This stub lacks getResponseInfo from the SDK.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (outside code that can't be had): the error a
 * failed ad load reports.
 */
public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
