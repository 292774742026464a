/*
 * Keeps the app's preferences and local listeners in step with the device-admin state. When admin
 * is granted, a decoded preference is set to true before a local broadcast goes out, so listeners
 * reading it see the new value. When admin is revoked, a broadcast is sent and a preference is
 * cleared only when LockMonitor's skipLockCheck is set. Before the system lets admin be disabled,
 * the lock service is started if needed and a warning message is returned.
 */
package app.applocker.android.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.service.MyLockService;

import app.ads.StringCipher;
import app.applocker.android.ui.common.helpers.LocalBroadcastHelper;
import app.applocker.state.LockMonitor;

/**
 * Reacts to changes of the device admin state.
 */
public final class AppLockDeviceAdminReceiver extends DeviceAdminReceiver {
    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decrypt(""));
        if (LockMonitor.getInstance().skipLockCheck) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit()
                    .putBoolean("", false)
                    .apply();
        }
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(StringCipher.decrypt(""), true)
                .apply();
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decrypt(""));
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        MyLockService.startServiceIfNeeded(context);
        // The system shows this string to the user in the confirmation dialog for disabling admin.
        return context.getString(R.string.dialog_uninstall_message);
    }
}
