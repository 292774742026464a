/*
 * Forwards a click on the decline control to AppHelpers.logClick with the stored activity and a
 * decoded event name. The clicked view is ignored, and nothing else happens on click.
 */
package app.home.listener;

import android.view.View;

import app.ads.StringCipher;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.util.AppHelpers;

// Click listener that passes the activity and a decoded key to a helper
public final class PermissionDeclineClickListener implements View.OnClickListener {
    public final MyHomeActivity activity;

    public PermissionDeclineClickListener(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppHelpers.logClick(activity,
                StringCipher.decrypt(""));
    }
}
