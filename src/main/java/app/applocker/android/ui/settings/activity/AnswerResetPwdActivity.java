/*
 * Screen that shows the stored secret question so the user can answer it. It reads the question
 * from default shared preferences. Only when a question is stored does it wire the next button to
 * AnswerResetPwdClickListener. Otherwise it shows an empty-question tip and the disabled button
 * background.
 */
package app.applocker.android.ui.settings.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.ads.StringCipher;
import app.applocker.android.ui.base.InBaseActivity;
import app.settings.listener.AnswerResetPwdBackListener;
import app.settings.listener.AnswerResetPwdClickListener;

public class AnswerResetPwdActivity extends InBaseActivity {

    public TextView questionView;
    public EditText answerInput;
    public TextView nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_answer_reset_pwd_main);
        this.questionView = (TextView) this.findViewById(R.id.tv_question);
        this.answerInput = (EditText) this.findViewById(R.id.in_secret_answer);
        this.nextButton = (TextView) this.findViewById(R.id.tv_answer_next);
        this.findViewById(R.id.settings_back).setOnClickListener(new AnswerResetPwdBackListener(this));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The key comes from StringCipher.decrypt, and a missing entry gives the empty default.
        String question = prefs.getString(StringCipher.decrypt(""), "");
        if (question == null) {
            question = "";
        }
        // An empty question leaves nextButton with no click listener, so taps do nothing and only
        // its background changes.
        if (question.length() <= 0) {
            this.questionView.setText(getString(R.string.secret_question_empty_tip));
            this.nextButton.setBackground(getDrawable(R.drawable.next_step_button_disable_bg));
            // don't association Listener
        } else {
            this.questionView.setText(question);
            this.nextButton.setOnClickListener(new AnswerResetPwdClickListener(this));
        }
    }
}
