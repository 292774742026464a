/*
 * Click handler that closes the short-exit settings screen by finishing its activity, without
 * saving or setting any result.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingShortExitActivity;

public final class ShortExitCloseListener implements View.OnClickListener {
    public final SettingShortExitActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }

    public ShortExitCloseListener(SettingShortExitActivity activity) {
        this.activity = activity;
    }
}
