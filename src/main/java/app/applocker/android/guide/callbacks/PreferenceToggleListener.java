/*
 * Saves the common-setting switch state to default SharedPreferences each time the switch changes.
 */
package app.applocker.android.guide.callbacks;

import android.widget.CompoundButton;

import app.applocker.android.guide.GuideSetCommonSettingActivity;
import app.ads.StringCipher;
import app.applocker.android.ui.common.helpers.EditorHelper;

import androidx.preference.PreferenceManager;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final GuideSetCommonSettingActivity activity;

    public PreferenceToggleListener(GuideSetCommonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean flag) {
        GuideSetCommonSettingActivity commonSettingActivity = this.activity;
        // Flips the stored value instead of using the switch state
        boolean commonSettingEnabled = !PreferenceManager.getDefaultSharedPreferences(commonSettingActivity).getBoolean(StringCipher.decrypt(""), false);
        EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(commonSettingActivity).edit(), commonSettingEnabled);
    }
}
