/*
 * Edits a stored text hint. On creation the input field is filled from a string in the default
 * shared preferences. Saving and going back are handled by listener objects that hold this
 * activity and can reach the public hintInput field.
 */
package app.applocker.android.ui.settings.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;

import app.ads.StringCipher;
import app.settings.listener.SettingNumberHintBackListener;
import app.settings.listener.SettingNumberHintSaveListener;

public class SettingNumberHintActivity extends InBaseActivity {
    public EditText hintInput;
    public TextView hintButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_number_hint);

        hintInput = findViewById(R.id.number_hint_edit_text);
        hintButton = findViewById(R.id.hint_button);
        findViewById(R.id.back_button).setOnClickListener(new SettingNumberHintBackListener(this));
        hintButton.setOnClickListener(new SettingNumberHintSaveListener(this));
        // A missing key returns the empty default. The null check on the next line also falls back
        // to empty text, so the field never receives null.
        String hintValue = PreferenceManager.getDefaultSharedPreferences(this).getString(StringCipher.decrypt(""), "");
        hintInput.setText(hintValue != null ? hintValue : "");
    }
}
