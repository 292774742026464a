package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the native ad template view of the lock screens (outside code that can't be
 * had): a plain, empty view that holds the ad it is given until it is told to destroy it. The
 * stand-in ad SDK serves no ad, so it never has one to show.
 */
public class VerifyLockAdView extends FrameLayout {
    private NativeAd nativeAd;

    public VerifyLockAdView(Context context) {
        super(context);
    }

    public VerifyLockAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
