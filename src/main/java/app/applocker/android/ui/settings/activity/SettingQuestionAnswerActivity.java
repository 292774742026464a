/*
 * Edits the security question and its answer. On creation both inputs are pre-filled from the
 * values TextCipher loads, and save and close are passed to listener objects that hold this
 * activity and read its public EditText fields.
 */
package app.applocker.android.ui.settings.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;

import app.applocker.android.ui.common.helpers.TextCipher;
import app.settings.listener.QuestionAnswerCloseListener;
import app.settings.listener.QuestionAnswerSaveListener;

public class SettingQuestionAnswerActivity extends InBaseActivity {
    public EditText questionInput;
    public EditText answerInput;
    public TextView saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_question);

        questionInput = findViewById(R.id.choose_question_edit_text);
        answerInput = findViewById(R.id.question_answer_edit_text);
        saveButton = findViewById(R.id.save_button);
        findViewById(R.id.back_button).setOnClickListener(new QuestionAnswerCloseListener(this));
        saveButton.setOnClickListener(new QuestionAnswerSaveListener(this));
        String questionText = TextCipher.instance.loadRawToken(this);
        // The answer field shows only the digits extracted from the stored encrypted answer, not
        // the raw stored value.
        String answerText = TextCipher.instance.extractDigits(TextCipher.instance.loadEncryptedAnswer(this));

        // Both fields are filled only when both values are non-empty. For example, a stored
        // question with an empty or null digit string leaves both inputs as the layout defines
        // them, so a half-set pair is never shown.
        if (questionText.length() > 0 && answerText != null && answerText.length() > 0) {
            questionInput.setText(questionText);
            answerInput.setText(answerText);
        }
    }
}
