/*
 * Click listener that closes the feedback screen by finishing its SettingFeedBackActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingFeedBackActivity;

public final class SettingFeedBackBackListener implements View.OnClickListener {
    public final SettingFeedBackActivity activity;
    public SettingFeedBackBackListener(SettingFeedBackActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
