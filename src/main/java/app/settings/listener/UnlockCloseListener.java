/*
 * Click handler that leaves the unlock settings screen by finishing the given activity, with
 * nothing saved or returned.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingUnlockActivity;

public final class UnlockCloseListener implements View.OnClickListener {
    public final SettingUnlockActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }

    public UnlockCloseListener(SettingUnlockActivity activity) {
        this.activity = activity;
    }
}
