/*
 * Writes the password protection switch state to the default shared preferences through
 * EditorHelper.putBoolean, under the fixed key string it passes.
 */
package app.settings.listener;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import androidx.preference.PreferenceManager;

import app.applocker.android.ui.common.helpers.EditorHelper;
import app.applocker.android.ui.settings.activity.SettingPasswordProtectActivity;

public final class SettingPasswordProtectCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingPasswordProtectActivity activity;

    public SettingPasswordProtectCheckListener(SettingPasswordProtectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();

        // Uses the checked argument directly, so the stored value always matches the switch's new
        // state.
        EditorHelper.putBoolean("UVhZU1xDSBZbWxc7EFJJFVM=", editor, checked);
    }

}
