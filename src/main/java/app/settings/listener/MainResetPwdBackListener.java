/*
 * Click listener that closes the main password reset screen by finishing its MainResetPwdActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.MainResetPwdActivity;

public final class MainResetPwdBackListener implements View.OnClickListener {
    public final MainResetPwdActivity activity;

    public MainResetPwdBackListener(MainResetPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
