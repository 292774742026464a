/*
 * Feedback screen whose onCreate binds the input and submit views. Sending is handled by
 * SettingFeedBackSendListener and going back by SettingFeedBackBackListener, each built with this
 * activity.
 */
package app.applocker.android.ui.settings.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;
import app.settings.listener.SettingFeedBackBackListener;
import app.settings.listener.SettingFeedBackSendListener;

public class SettingFeedBackActivity extends InBaseActivity {

    public EditText feedbackInput;
    public TextView submitView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_feedback_main);
        this.feedbackInput = (EditText) this.findViewById(R.id.in_feedback);
        this.submitView = (TextView) this.findViewById(R.id.tv_feedback_submit);
        this.findViewById(R.id.settings_back).setOnClickListener(new SettingFeedBackBackListener(this));
        this.submitView.setOnClickListener(new SettingFeedBackSendListener(this));
    }
}
