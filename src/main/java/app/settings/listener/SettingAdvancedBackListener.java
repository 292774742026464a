/*
 * Click listener that returns result code 611 and then finishes SettingAdvancedActivity, so the
 * caller's result handler sees that code.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingAdvancedActivity;

public final class SettingAdvancedBackListener implements View.OnClickListener {
    public final SettingAdvancedActivity activity;
    public SettingAdvancedBackListener(SettingAdvancedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.setResult(611);
        this.activity.finish();
    }

}
