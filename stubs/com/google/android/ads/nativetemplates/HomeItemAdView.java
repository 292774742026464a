package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Stand-in for the native ad template view of the home list's ad row (outside code that can't be
 * had): a plain, empty view. The stand-in ad SDK serves no ad, so it never has one to show.
 */
public class HomeItemAdView extends FrameLayout {
    public HomeItemAdView(Context context) {
        super(context);
    }

    public HomeItemAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
    }
}
