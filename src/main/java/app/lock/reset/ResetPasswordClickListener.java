/*
 * Opens the reset-password screen from the lock verification screen. It wraps the activity in an
 * OpenResetPwdAction only to read back its context, then starts MainResetPwdActivity from that
 * context with an explicit intent.
 */
package app.lock.reset;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.applocker.android.ui.lock.activity.LockVerifyActivity;
import app.applocker.android.ui.settings.activity.MainResetPwdActivity;

import java.util.Objects;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final LockVerifyActivity activity;

    public ResetPasswordClickListener(LockVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);
        Context context = new LockVerifyActivity.OpenResetPwdAction(activity).context;
        // Throws a NullPointerException before building the intent if the action holds no context.
        Objects.requireNonNull(context);
        Intent intent = new Intent();
        intent.setClass(context, MainResetPwdActivity.class);
        context.startActivity(intent);
    }
}
