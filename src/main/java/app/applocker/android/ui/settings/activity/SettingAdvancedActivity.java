/*
 * Advanced settings screen: six rows open further screens or dialogs, and two switches store
 * boolean preferences. onCreate restores the switches from default shared preferences before
 * attaching the change listener. onClick routes by view id, and onCheckedChanged writes each
 * switch's new value. The lockscreen-info switch is also copied into the LockMonitor instance's
 * lockscreenInfoEnabled field.
 */
package app.applocker.android.ui.settings.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.applocker.android.R;
import app.ads.StringCipher;
import app.dialog.MessageDialog;
import app.applocker.android.receiver.AppLockDeviceAdminReceiver;
import app.applocker.android.service.MyAccessibilityService;
import app.applocker.state.LockMonitor;
import app.applocker.android.ui.applist.PermissionGrantAction;
import app.applocker.android.ui.base.InBaseActivity;
import app.applocker.android.ui.fake.activity.FakeAppIconActivity;
import app.applocker.android.ui.fake.activity.FakeMainActivity;
import app.applocker.android.ui.invader.activity.InvaderCenterActivity;
import app.applocker.android.ui.main.activity.MyDeviceAdminActivity;
import app.applocker.android.ui.main.activity.MyPowerModeActivity;

import app.util.AppHelpers;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import app.settings.listener.SettingAdvancedBackListener;
import app.settings.listener.SettingAdvancedResetListener;

/**
 * Acts as both click and checked-change listener, dispatching on view id in each callback.
 */
public class SettingAdvancedActivity extends InBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    public RelativeLayout shortExitLayout;
    public RelativeLayout invaderLayout;
    public RelativeLayout fakeMainLayout;
    public RelativeLayout fakeIconLayout;
    public RelativeLayout powerModeLayout;
    public RelativeLayout deviceAdminLayout;
    /**
     * Bound to lockscreen_info_switch, which reads false when nothing is stored.
     */
    public Switch firstSwitch;
    /**
     * Bound to lock_target_switch, which reads true when nothing is stored.
     */
    public Switch secondSwitch;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_advanced_main);
        this.shortExitLayout = this.findViewById(R.id.ly_settings_enable_quick_lock);
        this.invaderLayout = this.findViewById(R.id.ly_settings_invader_center);
        TextView invaderTextView = this.findViewById(R.id.tv_invader_center);
        this.fakeMainLayout = this.findViewById(R.id.ly_settings_fake_main);
        this.fakeIconLayout = this.findViewById(R.id.ly_settings_fake_icon);
        this.powerModeLayout = this.findViewById(R.id.ly_settings_power_mode);
        this.deviceAdminLayout = this.findViewById(R.id.ly_settings_device_admin);
        this.firstSwitch = this.findViewById(R.id.lockscreen_info_switch);
        this.secondSwitch = this.findViewById(R.id.lock_target_switch);
        this.findViewById(R.id.settings_back).setOnClickListener(new SettingAdvancedBackListener(this));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // setChecked runs before the listeners are attached at the end of onCreate, so restoring
        // saved state does not fire onCheckedChanged and rewrite or log the same value.
        this.firstSwitch.setChecked(prefs.getBoolean(StringCipher.decrypt(""), false));
        this.secondSwitch.setChecked(prefs.getBoolean(StringCipher.decrypt(""), true));
        // Both summaries insert the app name into a format string from resources.
        String powerModeSummary = String.format(this.getString(R.string.power_mode_summary), this.getString(R.string.app_name));
        ((TextView) this.findViewById(R.id.tv_power_mode_summary)).setText(powerModeSummary);
        String deviceAdminSummary = String.format(this.getString(R.string.device_admin_summary), this.getString(R.string.app_name));
        ((TextView) this.findViewById(R.id.tv_device_admin_summary)).setText(deviceAdminSummary);
        this.shortExitLayout.setOnClickListener(this);
        this.invaderLayout.setOnClickListener(this);
        this.fakeMainLayout.setOnClickListener(this);
        this.fakeIconLayout.setOnClickListener(this);
        this.powerModeLayout.setOnClickListener(this);
        this.deviceAdminLayout.setOnClickListener(this);
        this.firstSwitch.setOnCheckedChangeListener(this);
        this.secondSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent pIntent;
        int pViewID = view.getId();
        // Quick-lock and invader rows open their screens with plain intents.
        if (pViewID == R.id.ly_settings_enable_quick_lock) {
            pIntent = new Intent();
            pIntent.setClass(this, SettingShortExitActivity.class);
            this.startActivity(pIntent);
        } else if (pViewID == R.id.ly_settings_invader_center) {
            pIntent = new Intent();
            pIntent.setClass(this, InvaderCenterActivity.class);
            this.startActivity(pIntent);
        } else if (pViewID == R.id.ly_settings_fake_main) {
            pIntent = new Intent(this, FakeMainActivity.class);
            // Started for result with request code 14; the fake icon row below uses 13.
            this.startActivityForResult(pIntent, 14);
        } else if (pViewID == R.id.ly_settings_fake_icon) {
            pIntent = new Intent(this, FakeAppIconActivity.class);
            this.startActivityForResult(pIntent, 13);
        } else if (pViewID == R.id.ly_settings_power_mode) {
            // With the accessibility service enabled, power mode shows a warning dialog whose
            // negative action is a PermissionGrantAction; otherwise it opens MyPowerModeActivity
            // and logs the screen.
            if (MyAccessibilityService.isServiceEnabled(this)) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                String title = this.getString(R.string.activity_power_mode_disable);
                String message = this.getString(R.string.activity_power_mode_disable_message);
                String confirmText = this.getString(R.string.confirm_btn);
                String cancelText = this.getString(R.string.cancel_btn);
                // negativeAction is assigned on the dialog that createAndShow returns, after that
                // call has run; the trailing false and 64 pass through unchanged.
                MessageDialog.Launcher.createAndShow(MessageDialog.Companion, fragmentManager,
                        R.drawable.general_icon_warning, title, message, confirmText, cancelText, false, 64).negativeAction = new PermissionGrantAction(this, null);
            } else {
                pIntent = new Intent(this, MyPowerModeActivity.class);
                this.startActivity(pIntent);
                AppHelpers.logShown(this, StringCipher.decrypt(""));
            }
        } else if (pViewID == R.id.ly_settings_device_admin) {
            ComponentName componentName = new ComponentName(this, AppLockDeviceAdminReceiver.class);
            // Stays false if the service is missing, is not a DevicePolicyManager, or the query
            // throws; the instanceof check turns a wrong type into null instead of a
            // ClassCastException.
            boolean adminActive = false;
            try {
                Object adminService = this.getSystemService(StringCipher.decrypt(""));
                DevicePolicyManager manager = (DevicePolicyManager) (adminService instanceof DevicePolicyManager ? adminService : null);
                if (manager != null) {
                    adminActive = manager.isAdminActive(componentName);
                }
            } catch (Throwable localThrowable0) {
            }

            // An active admin shows a warning dialog whose negative action is
            // SettingAdvancedResetListener; an inactive one opens MyDeviceAdminActivity and logs
            // it.
            if (adminActive) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                String title = getString(R.string.activity_setting_device_admin_active_detail);
                String message = getString(R.string.activity_setting_security_detail);
                String confirmText = getString(R.string.confirm_btn);
                String cancelText = getString(R.string.cancel_btn);
                MessageDialog.Launcher.createAndShow(MessageDialog.Companion, fragmentManager,
                        R.drawable.general_icon_warning, title, message, confirmText, cancelText, false, 64).negativeAction = new SettingAdvancedResetListener(this);
            } else {
                Intent adminIntent = new Intent(this, MyDeviceAdminActivity.class);
                this.startActivity(adminIntent);
                AppHelpers.logShown(this, StringCipher.decrypt(""));
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int pViewID = button.getId();
        if (pViewID == R.id.lockscreen_info_switch) {
            // Saved with apply, so the write is asynchronous, then the switch state is logged.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean(StringCipher.decrypt(""), isChecked);
            editor.apply();
            // Only this switch also sets an in-memory field; the lock-target switch just writes
            // its preference and logs.
            LockMonitor.getInstance().lockscreenInfoEnabled = isChecked;
            AppHelpers.logSwitch(this, StringCipher.decrypt(""), isChecked);
        } else if (pViewID != R.id.lock_target_switch) {
        } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean(StringCipher.decrypt(""), isChecked);
            editor.apply();
            AppHelpers.logSwitch(this, StringCipher.decrypt(""), isChecked);
        }
    }
}
