/*
 * Click handler on the unlock settings screen that opens PatternLockSettingActivity. It uses the
 * given activity as the context for both the explicit intent and the startActivity call.
 */
package app.settings.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.applocker.android.ui.lock.activity.PatternLockSettingActivity;
import app.applocker.android.ui.settings.activity.SettingUnlockActivity;

public final class UnlockPatternListener implements View.OnClickListener {
    public final SettingUnlockActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        Context context = this.activity;
        Intent intent = new Intent(context, PatternLockSettingActivity.class);
        // Started from an activity context, so no new-task flag is needed and the pattern screen
        // joins the current task.
        context.startActivity(intent);
    }

    public UnlockPatternListener(SettingUnlockActivity activity) {
        this.activity = activity;
    }
}
