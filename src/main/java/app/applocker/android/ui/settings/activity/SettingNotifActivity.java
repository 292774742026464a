/*
 * Shows one switch for a notification setting. It also has a back button, and the back and
 * check-change handling are passed to listener objects that are given this activity. On creation
 * the switch is set from a boolean in the default shared preferences, read under a key produced by
 * StringCipher.decrypt.
 */
package app.applocker.android.ui.settings.activity;

import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;

import app.ads.StringCipher;
import app.settings.listener.SettingNotifBackListener;
import app.settings.listener.SettingNotifCheckListener;

public class SettingNotifActivity extends InBaseActivity {
    public TextView statusText;
    public Switch notifSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_notif);

        statusText = findViewById(R.id.status_text_view);
        notifSwitch = findViewById(R.id.notif_switch);
        findViewById(R.id.back_button).setOnClickListener(new SettingNotifBackListener(this));
        notifSwitch.setOnCheckedChangeListener(new SettingNotifCheckListener(this));
        // A missing key reads as false. In that case the switch is left as the layout inflated it.
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false);
        if (enabled) {
            notifSwitch.setChecked(true);
        }
    }
}
