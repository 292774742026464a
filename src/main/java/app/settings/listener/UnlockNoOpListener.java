package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingUnlockActivity;

public final class UnlockNoOpListener implements View.OnClickListener {
    public static final UnlockNoOpListener instance = new UnlockNoOpListener();
    /** the same listener under the name SettingUnlockActivity uses */
    public static final UnlockNoOpListener INSTANCE = instance;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Only reads the static field; the value is not used
        int defaultMode = SettingUnlockActivity.DEFAULT_MODE;
    }
}
