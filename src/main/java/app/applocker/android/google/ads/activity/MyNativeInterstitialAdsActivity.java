package app.applocker.android.google.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.applocker.android.R;
import app.ads.loader.AdDismissListener;

import com.google.android.ads.nativetemplates.NativeInterstitialAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.util.AppHelpers;

public class MyNativeInterstitialAdsActivity extends Activity implements View.OnClickListener {
    public static NativeAd nativeAd;
    public static AdDismissListener interstitialCallback;
    public NativeInterstitialAdView nativeAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelpers.setStatusBarForOrientation(this, true);

        setContentView(R.layout.admob_interstitial_native_ad);
        nativeAdView = findViewById(R.id.nativerView);
        nativeAdView.setOnCloseClickListener(this);
        if (nativeAd != null) {
            nativeAdView.setNativeAd(nativeAd);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onClick(null);
    }

    @Override
    public void onClick(View view) {
        if (interstitialCallback != null) {
            interstitialCallback.onDismissed();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
        interstitialCallback = null;
        finish();
    }
}
