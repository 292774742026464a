/*
 * Click listener that closes the number hint screen by finishing its SettingNumberHintActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingNumberHintActivity;

public final class SettingNumberHintBackListener implements View.OnClickListener {
    public final SettingNumberHintActivity activity;
    public SettingNumberHintBackListener(SettingNumberHintActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
