/*
 * Confirms a password reset. It stores two boolean flags and marks LockMonitor as resetting. It
 * then queues message 12 on the activity's handler, shows a toast built from the reset strings,
 * and exits the app one second later through ResetPwdTickSubscriber.
 */
package app.settings.listener;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.ui.settings.activity.MainResetPwdActivity;
import app.ads.StringCipher;
import app.applocker.state.LockMonitor;
import app.ui.util.AndroidUtils;
import app.applocker.android.ui.common.helpers.EditorHelper;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public final class MainResetPwdConfirmListener implements View.OnClickListener {
    public final MainResetPwdActivity activity;
    public MainResetPwdConfirmListener(MainResetPwdActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        MainResetPwdActivity activity = this.activity;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean(StringCipher.decrypt(""), true);
        editor.apply();

        boolean flagValue=true;
        SharedPreferences.Editor flagEditor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        EditorHelper.putBoolean("", flagEditor, flagValue);

        // Set after both preference writes, so LockMonitor sees the reset in progress before the
        // handler message fires.
        LockMonitor.getInstance().resetInProgress = true;
        Handler handler=activity.getHandler();
        // Removing pending 12 messages first means repeated taps leave only one message, due 300
        // ms after the last tap.
        handler.removeMessages(12);
        handler.sendEmptyMessageDelayed(12, 300L);
        AndroidUtils.showToast(activity, String.format(activity.getString(R.string.msg_reset_password_existing),
                activity.getString(R.string.action_reset),StringCipher.decrypt("")), 0);
        // Fires once after 1000 ms; the subscriber ignores the tick value and exits the app.
        Observable.timer(1000L, TimeUnit.MILLISECONDS).subscribe(new ResetPwdTickSubscriber(activity));
    }
}
