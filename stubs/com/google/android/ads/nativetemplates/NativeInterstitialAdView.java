package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the full-screen native ad template view (outside code that can't be had): a
 * plain, empty view. It has no close button of its own, so a tap anywhere on it closes it. The
 * stand-in ad SDK serves no ad, so it never has one to show.
 */
public class NativeInterstitialAdView extends FrameLayout {
    public NativeInterstitialAdView(Context context) {
        super(context);
    }

    public NativeInterstitialAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
