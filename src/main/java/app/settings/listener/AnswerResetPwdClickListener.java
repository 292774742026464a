/*
 * Checks the reset answer typed into the activity's answerInput against the stored answer that
 * TextCipher loads. On a match it opens PatternLockSettingActivity; either way it shows a toast.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.R;
import app.applocker.android.ui.lock.activity.PatternLockSettingActivity;
import app.applocker.android.ui.settings.activity.AnswerResetPwdActivity;
import app.applocker.android.ui.common.helpers.TextCipher;
import app.ui.util.AndroidUtils;

public final class AnswerResetPwdClickListener implements View.OnClickListener {

    public final AnswerResetPwdActivity activity;

    public AnswerResetPwdClickListener(AnswerResetPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnswerResetPwdActivity answerResetPwdActivity = this.activity;
        String addedPassword = answerResetPwdActivity.answerInput.getText().toString();
        TextCipher cipherDecryptedPwd = TextCipher.instance;
        String currentPassword = cipherDecryptedPwd.loadEncryptedAnswer(this.activity);
        // The message defaults to the wrong-answer text and is replaced only on a match.
        String passwordChangeMsg = this.activity.getString(R.string.app_lock_answer_result_wrong);
        // The input goes through spaceOutChars before the comparison, so the stored answer is
        // expected in that spaced form. An empty input is compared the same way as any other
        // input.
        if (currentPassword.equals(cipherDecryptedPwd.spaceOutChars(addedPassword))) {
            passwordChangeMsg = this.activity.getString(R.string.app_lock_answer_result_right);
            // Starts the pattern setting screen with request value 14.
            PatternLockSettingActivity.Companion.start(this.activity, 14);
        }
        AndroidUtils.showToast(this.activity, passwordChangeMsg, 0);
    }

}
