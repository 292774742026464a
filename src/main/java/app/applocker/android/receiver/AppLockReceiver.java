/*
 * Routes broadcasts by comparing the action with decoded strings and falls back to starting the
 * lock service. Notification actions refresh or cancel the ongoing notification. One action opens
 * MainActivity in a new task. Two branches read a preference that counts as off when absent: when
 * off they run the foreground check and return, when on they create a shortcut and continue. An
 * ordered-broadcast action with no result data launches MainActivity with a decoded source. Any
 * action that reaches the end, including one after a shortcut is made, starts the service if it is
 * not running.
 */
package app.applocker.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import app.applocker.android.MainActivity;
import app.applocker.android.service.MyLockService;

import kotlin.jvm.internal.Intrinsics;

import app.ads.StringCipher;
import app.applocker.android.ui.applist.LockHelper;
import app.applocker.android.ui.common.helpers.NotificationHelper;

/**
 * Handles and delegates the receiving of data from various sources.
 */
public final class AppLockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        action.equals(StringCipher.decrypt(""));
        action.equals(StringCipher.decrypt(""));
        action.equals(StringCipher.decrypt(""));
        action.equals(StringCipher.decrypt(""));
        if (action.equals(StringCipher.decrypt(""))) {
            NotificationHelper.INSTANCE.showOrCancelNotification(context);
            return;
        }
        if (action.equals(StringCipher.decrypt(""))) {
            Intent intent2 = new Intent();
            intent2.setClass(context, MainActivity.class);
            // A receiver's context is not an activity, so starting an activity from it requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent2);
            return;
        }
        if (action.equals(StringCipher.decrypt(""))) {
            boolean enabled = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(StringCipher.decrypt(""), false);
            LockHelper instance = LockHelper.instance;
            if (!enabled) {
                instance.checkForegroundApp(context);
                return;
            }
            // There is no return after the shortcut, so handling continues and ends in the service
            // start at the bottom.
            instance.createShortcut(context);
        }
        if (action.equals(StringCipher.decrypt(""))) {
            boolean enabled = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(StringCipher.decrypt(""), false);
            LockHelper instance = LockHelper.instance;
            if (!enabled) {
                instance.checkForegroundApp(context);
                return;
            }
            instance.createShortcut(context);
        }
        action.equals(StringCipher.decrypt(""));
        if (action.equals(StringCipher.decrypt(""))) {
            NotificationHelper.INSTANCE.showOrCancelNotification(context);
            return;
        }
        // The branch is taken only while no earlier receiver of the ordered broadcast has set
        // result data.
        if (action.equals(StringCipher.decrypt("")) && this.getResultData() == null) {
            boolean matches = Intrinsics.areEqual(StringCipher.decrypt(""), "");
            String source = StringCipher.decrypt("");
            if (!matches) {
                return;
            }
            this.setResultData(null);
            MainActivity.starter.start(context, source, true, -1);
            return;
        }
        // The service start is reached only by actions that no branch above returned from.
        MyLockService.startServiceIfNeeded(context);
    }
}
