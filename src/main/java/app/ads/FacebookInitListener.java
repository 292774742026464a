/*
 * An Audience Network initialization listener that ignores both the application passed in and the
 * result it receives.
 */
package app.ads;

import app.applocker.android.MyApplication;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookInitListener implements AudienceNetworkAds.InitListener{
    public FacebookInitListener(final MyApplication app){}

    @Override
    public void onInitialized(final AudienceNetworkAds.InitResult res){
    }
}
