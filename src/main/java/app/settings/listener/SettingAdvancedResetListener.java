/*
 * Kotlin Function1 callback that runs the advanced reset; its argument is ignored. It sets
 * LockMonitor's skipLockCheck, removes this app's device admin, writes a boolean flag as false,
 * shows the uninstall message and logs the reset, then returns Unit.INSTANCE.
 */
package app.settings.listener;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.receiver.AppLockDeviceAdminReceiver;
import app.applocker.android.ui.settings.activity.SettingAdvancedActivity;
import app.ads.StringCipher;
import app.applocker.state.LockMonitor;
import app.ui.util.AndroidUtils;
import app.util.AppHelpers;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SettingAdvancedResetListener implements Function1 {

    public final SettingAdvancedActivity activity;

    public SettingAdvancedResetListener(SettingAdvancedActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object it) {
        SettingAdvancedActivity activity = this.activity;
        // Set first, so the lock monitor already skips checks while the admin removal and
        // preference write happen.
        LockMonitor.getInstance().skipLockCheck = true;
        ComponentName cn = new ComponentName(activity, AppLockDeviceAdminReceiver.class);
        Object service = activity.getSystemService(StringCipher.decrypt(""));
        // The cast yields null when the service is missing or of another type; admin removal is
        // then skipped, but the rest of the reset still runs.
        DevicePolicyManager devicePolicyManager = service instanceof DevicePolicyManager ? (DevicePolicyManager) service : null;
        if(null!=devicePolicyManager){
            devicePolicyManager.removeActiveAdmin(cn);
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean(StringCipher.decrypt(""), false);
        editor.apply();

        AndroidUtils.showToast(activity, activity.getString(R.string.msg_uninstall_app), 0);
        AppHelpers.logReset(activity, StringCipher.decrypt(""));
        return Unit.INSTANCE;

    }

}
