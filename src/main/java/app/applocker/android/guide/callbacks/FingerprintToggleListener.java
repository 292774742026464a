/*
 * Handles the fingerprint switch on the common-settings guide screen. It keeps the stored
 * preference, the shared LockMonitor flag and the detail panel in step with the switch. Switching
 * off is always accepted. Switching on needs a stored lock password and an enrolled fingerprint.
 * When either is missing, the switch is reset and a ThreeButtonDialog is shown; in the no-password
 * case its confirm button opens pattern-lock setup. Each accepted change also reschedules handler
 * message 12 on the activity.
 */
package app.applocker.android.guide.callbacks;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build.VERSION;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import app.applocker.android.guide.GuideSetCommonSettingActivity;
import app.ads.StringCipher;
import app.dialog.ThreeButtonDialog;
import app.applocker.state.LockMonitor;
import app.applocker.android.ui.common.helpers.EditorHelper;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.preference.PreferenceManager;

public final class FingerprintToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final GuideSetCommonSettingActivity activity;

    public FingerprintToggleListener(GuideSetCommonSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        GuideSetCommonSettingActivity commonSettingActivity = this.activity;
        Context context = commonSettingActivity.context;
        // Only whether the key exists in default SharedPreferences matters here, not its value.
        boolean hasLockPassword = PreferenceManager.getDefaultSharedPreferences(context).contains(StringCipher.decrypt(""));
        ThreeButtonDialog dialog;
        // Fingerprint unlock can only be switched on once a lock password exists
        if (hasLockPassword || PreferenceManager.getDefaultSharedPreferences(context).contains(StringCipher.decrypt(""))) {
            Handler handler;
            // Switching off needs no checks, so the preference and the LockMonitor flag are
            // cleared at once.
            if (!isChecked) {
                EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(commonSettingActivity.context).edit(), false);
                LockMonitor.getInstance().fingerprintEnabled = false;
                handler = commonSettingActivity.getHandler();
                // Pending message 12 is removed before it is posted again 300 ms later. Quick
                // toggles therefore collapse into one delivery, 300 ms after the last accepted
                // change.
                handler.removeMessages(12);
                handler.sendEmptyMessageDelayed(12, 300L);
            } else {
                // Switching on is refused below API 23 or when no fingerprint is enrolled. The
                // dialog shown in that case has a confirm listener that does nothing.
                if (!isFingerprintEnabled(commonSettingActivity.context)) {
                    commonSettingActivity.switchOne.setChecked(false);
                    String message = commonSettingActivity.getString(2131755259);
                    String cancelText = commonSettingActivity.getString(2131755069);
                    String confirmText = commonSettingActivity.getString(2131755282);
                    StringCipher.decrypt("");
                    StringCipher.decrypt("");
                    dialog = new ThreeButtonDialog(message, cancelText, confirmText, EmptyClickListener.INSTANCE, null, null);
                    dialog.show(commonSettingActivity.fragmentManager(), "");
                    // Forcing isChecked to false makes the panel update at the end hide the detail
                    // panel, to match the reset switch.
                    isChecked = false;
                } else {
                    // Only this path stores fingerprint unlock as enabled, both in the preference
                    // and in the LockMonitor instance.
                    EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(commonSettingActivity.context).edit(), true);
                    LockMonitor.getInstance().fingerprintEnabled = true;
                    handler = commonSettingActivity.getHandler();
                    handler.removeMessages(12);
                    handler.sendEmptyMessageDelayed(12, 300L);
                }
            }
        } else {
            // With no lock password stored, the switch is reset and the dialog's confirm button
            // opens PatternLockSettingActivity, so a password can be set first.
            commonSettingActivity.switchOne.setChecked(false);
            String message = commonSettingActivity.getString(2131755150);
            String cancelText = commonSettingActivity.getString(2131755069);
            String confirmText = commonSettingActivity.getString(2131755354);
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            OpenPatternLockListener openPatternLockListener = new OpenPatternLockListener(commonSettingActivity);
            dialog = new ThreeButtonDialog(message, cancelText, confirmText, openPatternLockListener, null, null);
            dialog.show(commonSettingActivity.fragmentManager(), "");
            isChecked = false;
        }
        // Runs after every branch. The panel shows only for an accepted switch-on; for example,
        // switching on with no enrolled fingerprint leaves isChecked false and hides it.
        commonSettingActivity.detailPanel.setVisibility(!isChecked ? View.GONE : View.VISIBLE);
    }

    /**
     * Fingerprint APIs arrived in API 23, so older devices always report false and the switch can
     * never be turned on there.
     */
    private static boolean isFingerprintEnabled(Context context) {
        if (VERSION.SDK_INT >= 23) {
            return isFingerprintEnabledApi23(context);
        }
        return false;
    }

    @TargetApi(23)
    private static boolean isFingerprintEnabledApi23(Context context) {
        // Any exception from the compat manager counts as no enrolled fingerprint, so the switch
        // is refused instead of the callback throwing.
        try {
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
            return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
        } catch (Exception unused) {
            return false;
        }
    }
}
