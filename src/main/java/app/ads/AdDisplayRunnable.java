/*
 * Polls the launch activity's ad state on its handler, then either shows a loaded ad or continues
 * the launch. A loaded native ad reaches MyNativeInterstitialAdsActivity through that class's
 * static fields; otherwise the stored interstitial is shown. A load or show failure continues the
 * launch at once. Any other state reposts this same runnable until the attempt budget runs out.
 */
package app.ads;

import android.content.Intent;

import app.applocker.android.LaunchActivity;
import app.applocker.android.google.ads.activity.MyNativeInterstitialAdsActivity;

import app.ads.loader.AdDismissListener;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdDisplayRunnable implements Runnable{
    public int attempts;
    public final LaunchActivity activity;
    public final Runnable onDone;
    public final int intervalMs;
    public final int maxAttempts;

    public AdDisplayRunnable(
        final LaunchActivity activity, final Runnable onDone,
        final int intervalMs, final int totalTimeMs
    ){
        this.activity = activity;
        this.onDone = onDone;
        this.intervalMs = intervalMs;
        // Integer division rounds the budget down, so 5000 ms at 500 ms gives 10, and an interval
        // of zero throws ArithmeticException.
        this.maxAttempts = totalTimeMs / intervalMs;
        attempts = 0;
    }

    @Override
    public void run(){
        // Once the activity is finishing, nothing is shown and no further poll is posted.
        if(activity.isFinishing())return;
        switch(activity.adState){
            case LOADED: {
                final NativeAd nativeAd = activity.nativeAd;
                if(nativeAd != null){
                    final AdDismissListener listener = new AdDismissListener(){
                        @Override
                        public void onDismissed(){
                            activity.onNativeAdDismissed();
                        }
                    };
                    // Both are set before startActivity, so they are in place when the new
                    // activity is created.
                    MyNativeInterstitialAdsActivity.nativeAd = nativeAd;
                    MyNativeInterstitialAdsActivity.interstitialCallback = listener;
                    final Intent intent = new Intent();
                    intent.setClass(activity, MyNativeInterstitialAdsActivity.class);
                    activity.startActivity(intent);
                } else {
                    activity.interstitialAd.show(activity);
                }
                // Neither branch reposts or continues the launch here; that is left to the dismiss
                // listener or the ad's own callbacks.
                break;
            }
            case LOAD_FAILED:
            case SHOW_FAILED:
                LaunchActivity.continueLaunch(activity, onDone);
                break;
            default:
                // Poll the ad state again until the attempts run out
                if(++attempts < maxAttempts) {
                    activity.handler.postDelayed(this, intervalMs);
                    break;
                }
                LaunchActivity.continueLaunch(activity, onDone);
                break;
        }
    }
}
