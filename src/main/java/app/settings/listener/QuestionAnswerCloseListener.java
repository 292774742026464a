/*
 * Click handler that closes the question-and-answer screen by finishing the given activity, with
 * no result set and nothing saved.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingQuestionAnswerActivity;

public final class QuestionAnswerCloseListener implements View.OnClickListener {
    public final SettingQuestionAnswerActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        this.activity.finish();
    }

    public QuestionAnswerCloseListener(SettingQuestionAnswerActivity activity) {
        this.activity = activity;
    }
}
