/*
 * Reacts to the notification switch. It updates the status label, stores the new state as a
 * boolean preference, broadcasts an intent restricted to this app's own package, and logs the
 * change.
 */
package app.settings.listener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.ui.settings.activity.SettingNotifActivity;
import app.ads.StringCipher;
import app.util.AppHelpers;

public final class SettingNotifCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingNotifActivity activity;

    public SettingNotifCheckListener(SettingNotifActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {

        SettingNotifActivity activity = this.activity;
        // The state is read from notifSwitch rather than from the checked parameter, so this
        // assumes the listener is attached to that switch.
        boolean isChecked= activity.notifSwitch.isChecked();
        TextView textView = activity.statusText;
        int stringID=(isChecked)?R.string.enabled:R.string.disabled;
        textView.setText(activity.getString(stringID));
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean(StringCipher.decrypt(""), isChecked);
        editor.apply();

        Intent intent = new Intent(StringCipher.decrypt(""));

        try {
            // setPackage limits delivery to receivers in this app; any failure to send is ignored,
            // and the preference stays saved.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        } catch (Throwable ignored) {
        }

        AppHelpers.logSwitch(activity, StringCipher.decrypt(""), isChecked);
    }

}
