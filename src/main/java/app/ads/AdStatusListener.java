/*
 * Records a native-ad load failure on the launch activity as LOAD_FAILED, which AdDisplayRunnable
 * treats as a cue to continue the launch without waiting.
 */
package app.ads;

import app.applocker.android.LaunchActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdStatusListener extends AdListener{
    public final LaunchActivity activity;
    public AdStatusListener(final LaunchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(){}

    @Override
    public void onAdFailedToLoad(final LoadAdError error){
        activity.adState = LaunchActivity.AdState.LOAD_FAILED;
    }

    @Override
    public void onAdClicked(){}
}
