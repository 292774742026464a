/*
 * Ties an interstitial's full-screen lifecycle to the launch flow. It reuses the activity and
 * onLoaded runnable of the InterstitialLoadCallback that attached it. Dismissal and show failure
 * each continue the launch, and showing marks the state SHOWING.
 */
package app.ads;

import app.applocker.android.LaunchActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class FullScreenCallback extends FullScreenContentCallback{
    public final InterstitialLoadCallback owner;

    public FullScreenCallback(final InterstitialLoadCallback owner){
        super();
        this.owner = owner;
    }

    @Override
    public void onAdImpression(){
        super.onAdImpression();
    }

    @Override
    public void onAdDismissedFullScreenContent(){
        super.onAdDismissedFullScreenContent();
        LaunchActivity.continueLaunch(owner.activity, owner.onLoaded);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(final AdError error){
        super.onAdFailedToShowFullScreenContent(error);
        // Clearing the ad and marking SHOW_FAILED makes a later AdDisplayRunnable poll continue
        // the launch instead of showing the ad again.
        owner.activity.interstitialAd = null;
        owner.activity.adState = LaunchActivity.AdState.SHOW_FAILED;
        LaunchActivity.continueLaunch(owner.activity, owner.onLoaded);
    }

    @Override
    public void onAdShowedFullScreenContent(){
        super.onAdShowedFullScreenContent();
        owner.activity.adState = LaunchActivity.AdState.SHOWING;
    }
}
