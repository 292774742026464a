/*
 * Click listener that closes the Google-based password reset screen by finishing its
 * GoogleResetPwdActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.GoogleResetPwdActivity;

public final class GoogleResetPwdBackListener implements View.OnClickListener {
    public final GoogleResetPwdActivity activity;
    public GoogleResetPwdBackListener(GoogleResetPwdActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
