/*
 * Click listener that returns result code 611 and then finishes SettingsActivity, so the caller's
 * result handler sees that code.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingsActivity;

public final class SettingsResultCloseListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public SettingsResultCloseListener(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.setResult(611);
        this.activity.finish();
    }
}
