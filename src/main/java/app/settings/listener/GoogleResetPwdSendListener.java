/*
 * Sends a reset request at most once per 15 minutes, and only while a network connection is up.
 * Otherwise it shows a toast explaining why nothing was sent.
 */
package app.settings.listener;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.ui.settings.activity.GoogleResetPwdActivity;
import app.ads.StringCipher;
import app.util.AppHelpers;

public final class GoogleResetPwdSendListener implements View.OnClickListener {
    public final GoogleResetPwdActivity activity;
    public GoogleResetPwdSendListener(GoogleResetPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        GoogleResetPwdActivity activity = this.activity;
        int text;

        long currentTime=System.currentTimeMillis();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        // With no stored time the default is 0, so the first request always passes the window
        // check.
        long lastActivityTime=sp.getLong(StringCipher.decrypt(""),0L);

        // Only allow a new request once 15 minutes have passed since the last one
        if(Math.abs(currentTime-lastActivityTime)>900000L){
            Object service = activity.getSystemService(StringCipher.decrypt(""));
            ConnectivityManager cm = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
            NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
            if (ni != null && ni.isConnected()) {
                // Schedules timer 17 to fire after 60000 ms (one minute), then saves the request
                // time and shows the prompt; return skips the toast.
                activity.scheduleTimer(17, 60000L, new GoogleResetPwdActivity.ShowResetPromptAlt(activity));
                new GoogleResetPwdActivity.SaveResetTimestamp(activity).invoke();
                new GoogleResetPwdActivity.ShowResetPrompt(activity).invoke();
                return;

            }else{
                text = R.string.connection_error;
            }
        }else {
            text = R.string.check_comfirm_app;
        }
        AppHelpers.showToast(activity, text, 0, 2);
    }
}
