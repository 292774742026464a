/*
 * Click listener that closes the password protection screen by finishing its
 * SettingPasswordProtectActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingPasswordProtectActivity;

public final class SettingPasswordProtectBackListener implements View.OnClickListener {
    public final SettingPasswordProtectActivity activity;

    public SettingPasswordProtectBackListener(SettingPasswordProtectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
