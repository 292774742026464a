/*
 * Saves the text from hintInput as a string preference and closes SettingNumberHintActivity. Empty
 * text is stored as it is.
 */
package app.settings.listener;

import android.content.SharedPreferences;
import android.view.View;
import androidx.preference.PreferenceManager;

import app.applocker.android.ui.settings.activity.SettingNumberHintActivity;
import app.ads.StringCipher;

public final class SettingNumberHintSaveListener implements View.OnClickListener {

    public final SettingNumberHintActivity activity;

    public SettingNumberHintSaveListener(SettingNumberHintActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingNumberHintActivity activity = this.activity;
        String text = activity.hintInput.getText().toString();

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString(StringCipher.decrypt(""), text);
        // apply writes asynchronously, so the activity finishes without waiting for the disk
        // write.
        editor.apply();
        activity.finish();
    }

}
