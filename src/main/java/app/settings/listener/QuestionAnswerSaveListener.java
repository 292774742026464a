/*
 * Checks and saves the question and answer typed into SettingQuestionAnswerActivity when the save
 * control is tapped. If either field is empty, a toast shows a message and nothing is stored.
 * Otherwise the question is stored as typed. The answer gets a separator between its characters,
 * is encrypted with AesCipher and is stored under another key. The listener then hides the soft
 * keyboard, logs an event with a boolean extra from the activity's intent, sets RESULT_OK and
 * finishes the activity.
 */
package app.settings.listener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ads.StringCipher;
import app.applocker.android.ui.settings.activity.SettingQuestionAnswerActivity;
import app.permission.AesCipher;
import app.ui.util.AndroidUtils;
import app.util.AppHelpers;
import androidx.preference.PreferenceManager;

import java.security.GeneralSecurityException;

public final class QuestionAnswerSaveListener implements View.OnClickListener {
    public final SettingQuestionAnswerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        SettingQuestionAnswerActivity settingQuestionAnswerActivity = this.activity;
        String question = settingQuestionAnswerActivity.questionInput.getText().toString();
        String answer = settingQuestionAnswerActivity.answerInput.getText().toString();
        int messageRes;
        // The question is checked first, so when both fields are empty the question message is the
        // one shown.
        if (question != null && question.length() > 0) {
            if (answer != null && answer.length() > 0) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(settingQuestionAnswerActivity).edit();
                editor.putString(StringCipher.decrypt(""), question);
                editor.apply();
                String encrypted = "";
                String separated;
                if (answer.length() == 0) {
                    separated = "";
                } else {
                    // Puts a separator between every two characters of the answer
                    int length = answer.length();
                    StringBuilder builder = new StringBuilder();
                    // An answer of "abc" becomes "a", separator, "b", separator, "c"; no separator
                    // follows the last character.
                    for (int index = 0; index < length; index++) {
                        builder.append(answer.charAt(index));
                        if (index < length - 1) {
                            builder.append(StringCipher.decrypt(""));
                        }
                    }
                    separated = builder.toString();
                }
                String key = StringCipher.decrypt("");
                StringCipher.decrypt("");
                if (separated.length() != 0) {
                    String secret = StringCipher.decrypt("");
                    try {
                        // If encryption throws, encrypted stays empty, and that empty string is
                        // still stored below, replacing any earlier answer.
                        encrypted = AesCipher.encrypt(secret, separated);
                    } catch (GeneralSecurityException e2) {
                    }
                }
                SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(settingQuestionAnswerActivity).edit();
                editor2.putString(key, encrypted);
                editor2.apply();
                try {
                    // Any failure while hiding the keyboard is caught, so the result and finish
                    // still happen.
                    Object systemService = settingQuestionAnswerActivity.getSystemService(StringCipher.decrypt(""));
                    // A service of another type is treated as absent, and the keyboard is left
                    // alone.
                    if (!(systemService instanceof InputMethodManager)) {
                        systemService = null;
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                    if (inputMethodManager != null) {
                        View currentFocus = settingQuestionAnswerActivity.getCurrentFocus();
                        // Without a focused view there is no window token to hide the keyboard
                        // from.
                        if (currentFocus != null) {
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                } catch (Throwable th) {
                }
                AppHelpers.logEvent(settingQuestionAnswerActivity, StringCipher.decrypt(""), settingQuestionAnswerActivity.getIntent().getBooleanExtra(StringCipher.decrypt(""), false));
                // Only this saving path sets a result; the validation paths just show a toast and
                // keep the screen open.
                settingQuestionAnswerActivity.setResult(Activity.RESULT_OK);
                settingQuestionAnswerActivity.finish();
                return;
            }
            // The question is present but the answer is empty.
            messageRes = 2131755055;
        } else {
            messageRes = 2131755325;
        }
        AndroidUtils.showToast(settingQuestionAnswerActivity, settingQuestionAnswerActivity.getString(messageRes), 0);
    }

    public QuestionAnswerSaveListener(SettingQuestionAnswerActivity activity) {
        this.activity = activity;
    }
}
