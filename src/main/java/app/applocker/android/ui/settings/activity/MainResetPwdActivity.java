/*
 * Reset-password menu with three rows: two open the Google and secret-answer reset screens, and
 * the third shows a dialog. onClick dispatches on the clicked view id. The dialog depends on
 * preference state and fingerprint enrollment. With no entry under either of two preference keys
 * it is a three-button reset dialog. With enrolled fingerprints it is a two-button dialog backed
 * by MainResetPwdConfirmListener, and otherwise a three-button confirmation dialog.
 */
package app.applocker.android.ui.settings.activity;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.ads.StringCipher;
import app.dialog.ThreeButtonDialog;
import app.dialog.TwoButtonDialog;
import app.applocker.android.ui.base.InBaseActivity;
import app.settings.listener.MainResetPwdBackListener;
import app.settings.listener.MainResetPwdConfirmListener;

/**
 * The activity is its own click listener for the three reset rows; the back button has a separate
 * listener.
 */
public class MainResetPwdActivity extends InBaseActivity implements View.OnClickListener {


    public RelativeLayout googleResetLayout;
    public RelativeLayout answerResetLayout;
    public RelativeLayout passwordResetLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_reset_pwd_main);

        this.googleResetLayout = this.findViewById(R.id.ly_settings_google_reset);
        this.answerResetLayout = this.findViewById(R.id.ly_settings_reset_answer);
        this.passwordResetLayout = this.findViewById(R.id.ly_settings_reset_pin);

        this.findViewById(R.id.settings_back).setOnClickListener(new MainResetPwdBackListener(this));
        this.googleResetLayout.setOnClickListener(this);
        this.answerResetLayout.setOnClickListener(this);
        this.passwordResetLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        if (id == R.id.ly_settings_google_reset) {
            intent = new Intent();
            intent.setClass(this, GoogleResetPwdActivity.class);
            startActivity(intent);
        } else if (id == R.id.ly_settings_reset_answer) {
            intent = new Intent();
            intent.setClass(this, AnswerResetPwdActivity.class);
            startActivity(intent);
        } else if (id == R.id.ly_settings_reset_pin) {
            // True when either of two keys from StringCipher.decrypt exists in default
            // preferences; only presence is checked, not the stored value.
            boolean hasRetrievedSecrets = false;
            if (PreferenceManager.getDefaultSharedPreferences(this).contains(StringCipher.decrypt("")) ||
                    PreferenceManager.getDefaultSharedPreferences(this).contains(StringCipher.decrypt(""))) {
                hasRetrievedSecrets = true;
            }

            ThreeButtonDialog dialog;
            if (!hasRetrievedSecrets) {
                // With no stored entry, the title uses the reset-password string and the positive
                // button uses the answer-reset text.
                String title = getString(R.string.reset_password_title);
                String negativeText = getString(R.string.cancel_btn);
                String positiveText = getString(R.string.answer_reset_ok_btn);
                StringCipher.decrypt("");
                StringCipher.decrypt("");
                dialog = new ThreeButtonDialog(title, negativeText, positiveText, null, null, null);
            } else {
                // Becomes true only on API 23 (VERSION_CODES.M) or later, when a
                // FingerprintManager exists and reports enrolled fingerprints; any exception
                // during the lookup leaves it false.
                boolean hasFingerprintHardware = false;
                try {
                    int android_version = Build.VERSION.SDK_INT;
                    if (android_version >= Build.VERSION_CODES.M) {
                        FingerprintManager fm = getSystemService(FingerprintManager.class);
                        if (fm != null && fm.hasEnrolledFingerprints()) {
                            hasFingerprintHardware = true;
                        }
                    }
                } catch (Exception ex) {
                    hasFingerprintHardware = false;
                }

                // The fingerprint branch shows its own dialog and returns, skipping the shared
                // show call below.
                if (hasFingerprintHardware) {
                    String title = getString(R.string.reset_lock_title);
                    String detail = getString(R.string.reset_lock_dialog_detail);
                    MainResetPwdConfirmListener confirmListener = new MainResetPwdConfirmListener(this);
                    (new TwoButtonDialog(title, detail, confirmListener, null)).show(this.getSupportFragmentManager(), "");
                    return;
                }

                // A stored entry without enrolled fingerprints gets the confirmation dialog with
                // confirm and cancel texts.
                String title = getString(R.string.retrieve_pattern_success_title);
                String negativeText = getString(R.string.cancel_btn);
                String positiveText = getString(R.string.confirm_btn);
                StringCipher.decrypt("");
                StringCipher.decrypt("");
                dialog = new ThreeButtonDialog(title, negativeText, positiveText, null, null, null);
            }

            // Both three-button paths end in this single show call with an empty fragment tag.
            dialog.show(this.getSupportFragmentManager(), "");

        }
    }
}
