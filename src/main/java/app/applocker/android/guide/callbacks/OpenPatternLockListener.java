/*
 * Click listener that opens PatternLockSettingActivity from the common-settings guide.
 * FingerprintToggleListener attaches it to the dialog it shows when fingerprint unlock is turned
 * on with no lock password.
 */
package app.applocker.android.guide.callbacks;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.applocker.android.guide.GuideSetCommonSettingActivity;
import app.applocker.android.ui.lock.activity.PatternLockSettingActivity;

public final class OpenPatternLockListener implements View.OnClickListener {
    public final GuideSetCommonSettingActivity activity;

    public OpenPatternLockListener(GuideSetCommonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View anchor) {
        Context context = this.activity.context;
        // The clicked view is ignored; the activity's stored context starts the new screen.
        context.startActivity(new Intent(context, PatternLockSettingActivity.class));
    }
}
