/*
 * Click listener that closes the answer-based password reset screen by finishing its
 * AnswerResetPwdActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.AnswerResetPwdActivity;

public final class AnswerResetPwdBackListener implements View.OnClickListener {
    public final AnswerResetPwdActivity activity;

    public AnswerResetPwdBackListener(AnswerResetPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
