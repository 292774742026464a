/*
 * Click listener that closes the about screen by finishing its SettingAboutActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingAboutActivity;

public final class SettingAboutBackListener implements View.OnClickListener {
    public final SettingAboutActivity activity;
    public SettingAboutBackListener(SettingAboutActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        this.activity.finish();
    }

}
