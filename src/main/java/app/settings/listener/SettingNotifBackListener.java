/*
 * Click listener that closes the notification settings screen by finishing its
 * SettingNotifActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingNotifActivity;

public final class SettingNotifBackListener  implements View.OnClickListener {
    public final SettingNotifActivity activity;

    public SettingNotifBackListener(SettingNotifActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
