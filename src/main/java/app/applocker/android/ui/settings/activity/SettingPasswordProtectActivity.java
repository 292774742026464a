/*
 * Settings screen for password protection. It shows the current password, whether a security
 * question is set, a fingerprint switch that appears only when fingerprint hardware is detected,
 * and a number-hint row that appears only when the launching intent carries a true boolean extra.
 * onClick sends the password row to the inherited chooseAccount and the question row to
 * SettingQuestionAnswerActivity under request code 515. onActivityResult handles code 7003 by
 * encrypting and storing the returned text, and handles 515 by marking the question as set. The
 * fields are public so that the listener classes can reach them.
 */
package app.applocker.android.ui.settings.activity;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;

import app.ads.StringCipher;
import app.applocker.android.ui.common.helpers.TextCipher;
import app.settings.listener.SettingPasswordProtectBackListener;
import app.settings.listener.SettingPasswordProtectCheckListener;
import app.permission.AesCipher;
import app.applocker.android.ui.common.helpers.EditorHelper;

import java.security.GeneralSecurityException;

public class SettingPasswordProtectActivity extends InBaseActivity implements View.OnClickListener {

    public RelativeLayout changePasswordRow;
    public TextView passwordText;
    public RelativeLayout questionRow;
    public TextView questionText;
    public RelativeLayout fingerprintRow;
    public Switch fingerprintSwitch;
    public RelativeLayout hintRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        boolean fingerprintEnable;
        boolean showFingerprint;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);

        changePasswordRow = findViewById(R.id.change_password_row);
        passwordText = findViewById(R.id.change_password_text);
        questionRow = findViewById(R.id.security_question_row);
        questionText = findViewById(R.id.security_question_text);
        fingerprintRow = findViewById(R.id.fingerprint_row);
        fingerprintSwitch = findViewById(R.id.finger_switch);
        hintRow = findViewById(R.id.choose_number_hint_row);
        findViewById(R.id.back_button).setOnClickListener(new SettingPasswordProtectBackListener(this));
        boolean hasQuestion = false;
        // The fingerprint row is visible only on API 23 or later, with a non-null
        // FingerprintManager whose isHardwareDetected returns true. Any exception thrown while
        // checking hides the row.
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                if (Build.VERSION.SDK_INT < 23) {
                    showFingerprint = false;
                } else {
                    FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
                    showFingerprint = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                }
            } else if (Build.VERSION.SDK_INT < 23) {
                showFingerprint = false;
            } else {
                FingerprintManager fingerprintManager2 = getSystemService(FingerprintManager.class);
                if (fingerprintManager2 == null) {
                    showFingerprint = false;
                } else {
                    showFingerprint = fingerprintManager2.isHardwareDetected();
                }
            }
        } catch (Exception ex) {
            showFingerprint = false;
        }
        fingerprintRow.setVisibility(showFingerprint ? View.VISIBLE : View.GONE);
        // A missing extra reads as false, which hides the number-hint row.
        hintRow.setVisibility(getIntent().getBooleanExtra(StringCipher.decrypt(""), false) ? View.VISIBLE : View.GONE);
        String password = TextCipher.instance.loadDecryptedPassword(this);

        passwordText.setText(password);
        String hint = TextCipher.instance.loadRawToken(this);
        // The question counts as set only when the stored question text is non-empty and the
        // digits extracted from the stored answer are non-null and non-empty. For example, a
        // stored question whose answer yields an empty digit string still shows no_set.
        String answer = TextCipher.instance.extractDigits(TextCipher.instance.loadEncryptedAnswer(this));
        String setText = "";
        if (hint.length() > 0) {
            hasQuestion = true;
        }

        if (!hasQuestion || answer == null || answer.length() <= 0) {
            setText = getString(R.string.no_set);
        } else {
            setText = getString(R.string.already_set);
        }
        questionText.setText(setText);
        fingerprintEnable = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false);

        fingerprintSwitch.setChecked(fingerprintEnable);
        changePasswordRow.setOnClickListener(this);
        questionRow.setOnClickListener(this);
        fingerprintSwitch.setOnCheckedChangeListener(new SettingPasswordProtectCheckListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password_row:
                // Passes the password text currently shown on screen, together with a decrypted
                // string, to the inherited chooseAccount.
                chooseAccount(this.passwordText.getText().toString(), StringCipher.decrypt(""));

                break;
            case R.id.security_question_row:
                // Forwards a boolean extra from this activity's own intent to the question screen.
                // Request code 515 is what onActivityResult checks for its return.
                boolean booleanExtra2 = getIntent().getBooleanExtra(StringCipher.decrypt(""), false);
                Intent intent = new Intent();
                intent.setClass(this, SettingQuestionAnswerActivity.class);
                intent.putExtra(StringCipher.decrypt(""), booleanExtra2);
                startActivityForResult(intent, 515);

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7003 && resultCode == RESULT_OK) {
            // The returned text is shown even when it is empty. Only non-empty text is encrypted
            // and saved, so an empty result clears the label but leaves the stored value
            // untouched.
            String newAccount = data.getStringExtra(StringCipher.decrypt(""));
            this.passwordText.setText(newAccount);
            if (newAccount.length() != 0) {

                String encrypted = "";
                try {
                    encrypted = AesCipher.encrypt(StringCipher.decrypt(""), newAccount);
                } catch (GeneralSecurityException e) {
                }

                EditorHelper.putString("", PreferenceManager.getDefaultSharedPreferences(this).edit(), encrypted);
            }
        }
        if (requestCode == 515 && resultCode == RESULT_OK) {
            // The label is set to already_set directly, without reading storage again.
            this.questionText.setText(getString(R.string.already_set));
        }
    }
}
