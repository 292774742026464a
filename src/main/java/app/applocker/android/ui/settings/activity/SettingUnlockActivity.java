/*
 * Settings screen for unlock behaviour. It lets the user choose between pattern and number modes,
 * and holds switches for the lock setting, vibration, visibility, fingerprint unlock and a hide
 * option. refreshState reads preferences, sets the switches and calls updateMode, which restyles
 * the two mode rows and shows or hides the rows that depend on the mode. Tapping a row starts
 * PatternLockSettingActivity with request 2 or NumberLockSettingActivity with request 1.
 * onActivityResult then switches the mode when the matching preference key exists. Switch changes
 * write preferences and most of them send a local broadcast. A receiver registered in onCreate and
 * removed in onDestroy calls refreshState when an intent with its filtered action arrives.
 */
package app.applocker.android.ui.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;
import app.applocker.android.ui.lock.activity.NumberLockSettingActivity;
import app.applocker.android.ui.lock.activity.PatternLockSettingActivity;

import app.ads.StringCipher;
import app.dialog.ThreeButtonDialog;
import app.applocker.state.AppContextHolder;
import app.applocker.state.LockMonitor;
import app.applocker.android.ui.common.helpers.TextCipher;
import app.settings.listener.UnlockCloseListener;
import app.settings.listener.UnlockNoOpListener;
import app.settings.listener.UnlockPatternListener;
import app.ui.util.AndroidUtils;
import app.applocker.android.ui.common.helpers.EditorHelper;

import java.util.Objects;

/**
 * The activity is itself the click and checked-change listener for its rows and switches. So
 * onClick and onCheckedChanged both branch on the id of the view that fired.
 */
public class SettingUnlockActivity extends InBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public RelativeLayout patternRow;
    public RelativeLayout numberRow;
    public RelativeLayout modeRow;
    public TextView patternTitle;
    public TextView modeTitle;
    public TextView modeSubtitle;
    public RelativeLayout hintRow;
    public TextView hintTitle;
    public RelativeLayout questionRow;
    public TextView questionTitle;
    public Switch lockSwitch;
    public RelativeLayout timeoutRow;
    public TextView timeoutTitle;
    public Switch vibrateSwitch;
    public Switch visibleSwitch;
    public Switch fingerprintSwitch;
    public RelativeLayout fingerprintRow;
    public Switch hideSwitch;
    public TextView hideTitle;

    /**
     * The receiver keeps a reference to this activity while it is registered with the
     * application-wide LocalBroadcastManager. For that reason onDestroy must unregister it.
     */
    public final MyBroadcastReceiver unlockReceiver = new MyBroadcastReceiver(this);

    /**
     * Update all switches/titles from saved preferences.
     */
    public final void refreshState() {
        // Pattern mode is shown only when the flag is true and the decrypted secret is non-empty.
        // For example, a true flag with an empty secret still gives the number-mode layout.
        boolean patternMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false);
        updateMode(patternMode && TextCipher.instance.loadDecryptedSecret(this).length() > 0);

        boolean lockOnExit = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), true);
        boolean vibrateEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false);
        boolean fingerprintEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false);
        boolean hideIcon = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false);
        boolean hideOnFingerOnly = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), true);

        // In onCreate this runs before any listener is attached. When it runs later from the
        // receiver, the listeners are in place, so any setChecked that changes a switch state also
        // calls onCheckedChanged.
        lockSwitch.setChecked(lockOnExit);
        vibrateSwitch.setChecked(vibrateEnabled);
        visibleSwitch.setChecked(hideOnFingerOnly);
        fingerprintSwitch.setChecked(fingerprintEnabled);
        // The fingerprint row and the hide title follow the stored fingerprint flag, so the hide
        // option appears only while fingerprint unlock is on.
        fingerprintRow.setVisibility(fingerprintEnabled ? View.VISIBLE : View.GONE);
        hideTitle.setVisibility(fingerprintEnabled ? View.VISIBLE : View.GONE);
        hideSwitch.setChecked(hideIcon);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 1 is the number-lock setup and request 2 is the pattern setup. The mode
            // switches only if the corresponding preference key now exists, so a setup that
            // returned OK without saving leaves the current mode unchanged.
            if (requestCode == 1) {
                if (PreferenceManager.getDefaultSharedPreferences(this).contains(StringCipher.decrypt(""))) {
                    updateMode(false);
                }
            } else if (requestCode == 2) {
                if (PreferenceManager.getDefaultSharedPreferences(this).contains(StringCipher.decrypt(""))) {
                    updateMode(true);
                }
            }
            // Every OK result is passed on to this activity's caller, including results whose
            // request code is neither 1 nor 2.
            setResult(RESULT_OK);
        }
    }

    /**
     * Update the visual selection state of pattern/number mode sections.
     */
    public final void updateMode(boolean patternMode) {
        // Exactly one of the two option rows is styled as active, and the other as inactive.
        styleOption(patternRow, patternMode);
        styleOption(numberRow, !patternMode);
        patternTitle.setText(patternMode ? getString(R.string._fingerprint) : getString(R.string.pin_promt_dialog_title));
        // The casts depend on the layout: modeRow's first child must be a LinearLayout whose first
        // two children are TextViews. Otherwise ClassCastException is thrown.
        LinearLayout col = (LinearLayout) ((LinearLayout) modeRow.getChildAt(0));
        TextView titleView = (TextView) col.getChildAt(0);
        TextView subtitleView = (TextView) col.getChildAt(1);
        // The same two strings swap between modeTitle and modeSubtitle depending on the mode.
        if (patternMode) {
            titleView.setText(getString(R.string._fingerprint));
            subtitleView.setText(getString(R.string._fingerprint));
            modeTitle.setText(getString(R.string.set_number_password));
            modeSubtitle.setText(getString(R.string.mode_pattern));
        } else {
            titleView.setText(getString(R.string.pin_promt_dialog_title));
            subtitleView.setText(getString(R.string.pin_promt_dialog_title));
            modeTitle.setText(getString(R.string.mode_pattern));
            modeSubtitle.setText(getString(R.string.set_number_password));
        }
        // The question row appears only in pattern mode. The hint and timeout rows appear only in
        // number mode.
        questionRow.setVisibility(patternMode ? View.VISIBLE : View.GONE);
        questionTitle.setVisibility(patternMode ? View.VISIBLE : View.GONE);
        hintRow.setVisibility(patternMode ? View.GONE : View.VISIBLE);
        hintTitle.setVisibility(patternMode ? View.GONE : View.VISIBLE);
        timeoutRow.setVisibility(patternMode ? View.GONE : View.VISIBLE);
        timeoutTitle.setVisibility(patternMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Apply selected/unselected visual style to an option row.
     */
    public final void styleOption(RelativeLayout row, boolean active) {
        // The row's child 0 must be an ImageView and its child 1 a LinearLayout holding two
        // TextViews. The selected state goes to both the row and the icon, so selector drawables
        // can react to it.
        row.setSelected(active);
        ImageView icon = (ImageView) row.getChildAt(0);
        icon.setSelected(active);
        LinearLayout col = (LinearLayout) ((LinearLayout) row.getChildAt(1));
        TextView titleView = (TextView) col.getChildAt(0);
        TextView subtitleView = (TextView) col.getChildAt(1);
        // Active rows use a white title and the tips_color_light subtitle. Inactive rows use black
        // and tips_color_dark.
        titleView.setTextColor(getResources().getColor(active ? android.R.color.white : android.R.color.black));
        subtitleView.setTextColor(getResources().getColor(active ? R.color.tips_color_light : R.color.tips_color_dark));
    }

    @Override

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.unlock_finger_switch) {
            boolean fingerprintEnabled = isChecked;
            // The fingerprint option needs a stored PIN or pattern first
            if (PreferenceManager.getDefaultSharedPreferences(this).contains(StringCipher.decrypt("")) || PreferenceManager.getDefaultSharedPreferences(this).contains(StringCipher.decrypt(""))) {
                Handler handler;
                // Turning the option off clears both the stored flag and the LockMonitor flag. It
                // then removes any pending message 12 before queueing a new one after 300 ms, so
                // rapid toggles leave a single message queued.
                if (!fingerprintEnabled) {
                    EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(this).edit(), false);
                    LockMonitor.getInstance().fingerprintEnabled = false;
                    handler = getHandler();
                    handler.removeMessages(12);
                    handler.sendEmptyMessageDelayed(12, 300L);
                } else {
                    boolean hasFingerprint;
                    // Fingerprint unlock is enabled only when API 23 or later reports enrolled
                    // fingerprints. A null manager or any exception counts as none enrolled.
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            FingerprintManager fingerprintManager = getSystemService(FingerprintManager.class);
                            hasFingerprint = fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
                        } else {
                            hasFingerprint = false;
                        }
                    } catch (Exception ex) {
                        hasFingerprint = false;
                    }
                    if (hasFingerprint) {
                        EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(this).edit(), true);
                        LockMonitor.getInstance().fingerprintEnabled = true;
                        handler = getHandler();
                        handler.removeMessages(12);
                        handler.sendEmptyMessageDelayed(12, 300L);
                    } else {
                        // Resetting the switch calls this method again with isChecked false. A
                        // stored PIN or pattern exists on this path, so that call takes the
                        // disable branch, writes false and queues message 12.
                        fingerprintSwitch.setChecked(false);
                        String dialogTitle = getString(R.string.dialog_no_fingerprint_title);
                        String dialogButton = getString(R.string.dialog_gotit);
                        String dialogMessage = getString(R.string.dialog_no_fingerprint_message);
                        StringCipher.decrypt("");
                        StringCipher.decrypt("");
                        // The dialog's only action uses UnlockNoOpListener.INSTANCE. Its other two
                        // slots are null.
                        ThreeButtonDialog dialog = new ThreeButtonDialog(dialogTitle, dialogButton, dialogMessage, UnlockNoOpListener.INSTANCE, null, null);
                        dialog.show(getSupportFragmentManager(), "");
                        fingerprintEnabled = false;
                    }
                }
            } else if (fingerprintEnabled) {
                // With no stored PIN or pattern, the reset calls this method again with false.
                // That call matches neither branch and only hides the fingerprint rows. The
                // dialog's button is handled by UnlockPatternListener, which is given this
                // activity.
                fingerprintSwitch.setChecked(false);
                String dialogTitle = getString(R.string.attention);
                String dialogButton = getString(R.string.dialog_gotit);
                String dialogMessage = getString(R.string.fingerprint_settings_require_pin_password);
                StringCipher.decrypt("");
                StringCipher.decrypt("");
                UnlockPatternListener listener = new UnlockPatternListener(this);
                ThreeButtonDialog dialog = new ThreeButtonDialog(dialogTitle, dialogButton, dialogMessage, listener, null, null);
                dialog.show(getSupportFragmentManager(), "");
                fingerprintEnabled = false;
            }
            // Uses the local flag, which both rejection paths force to false, so the rows stay
            // hidden whenever enabling fails.
            fingerprintRow.setVisibility(fingerprintEnabled ? View.VISIBLE : View.GONE);
            hideTitle.setVisibility(fingerprintEnabled ? View.VISIBLE : View.GONE);
        } else if (buttonView.getId() == R.id.lock_switch) {
            // The new value is the inverse of the stored one (default true), not isChecked. Switch
            // and preference stay in step only while every change of the switch passes through
            // here exactly once.
            boolean lockOnExit = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), true);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean(StringCipher.decrypt(""), lockOnExit);
            editor.apply();
            LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(new Intent(StringCipher.decrypt("")));
        } else if (buttonView.getId() == R.id.vibrate_swipe) {
            // Toggles the stored flag in the same way, with default false. The toast appears only
            // when vibration is turned on.
            boolean vibrateOn = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            editor.putBoolean(StringCipher.decrypt(""), vibrateOn);
            editor.apply();
            LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(new Intent(StringCipher.decrypt("")));
            if (vibrateOn) {
                AndroidUtils.showToast(this, getString(R.string.vibrate_summary), 0);
            }
        } else if (buttonView.getId() == R.id.iv_defense) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // Unlike the other switches, this one stores isChecked directly.
            editor.putBoolean(StringCipher.decrypt(""), isChecked);
            editor.apply();
            LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(new Intent(StringCipher.decrypt("")));
        } else if (buttonView.getId() == R.id.show_img_one) {
            // Inverts the stored flag and sends no broadcast, so other screens are not told of
            // this change.
            boolean hideChecked = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false);

            EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(this).edit(), hideChecked);
        }
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            // The same test refreshState uses for pattern mode. When it is already active, tapping
            // the pattern row does nothing. Otherwise it starts pattern setup with request 2.
            case R.id.mode_field_input_edit_field:
                boolean numberSet = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false) && TextCipher.instance.loadDecryptedSecret(this).length() > 0;
                if (numberSet) {
                    return;
                }
                PatternLockSettingActivity.factory.launch(this, 2);
                break;
            case R.id.number_mode_outer_input_field:
                // The number row acts only while pattern mode is active. It then starts number
                // setup with request 1, so in number mode the tap is ignored.
                boolean numberSetForPattern = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false) && TextCipher.instance.loadDecryptedSecret(this).length() > 0;
                if (!numberSetForPattern) {
                    return;
                }
                Objects.requireNonNull(NumberLockSettingActivity.Companion);
                Intent intent = new Intent(this, NumberLockSettingActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.number_mode_inner_input_field:
                // The mode row starts pattern setup (request 2) in pattern mode and number setup
                // (request 1) otherwise.
                boolean patternSetForNumber = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false) && TextCipher.instance.loadDecryptedSecret(this).length() > 0;
                if (patternSetForNumber) {
                    PatternLockSettingActivity.factory.launch(this, 2);
                    return;
                }
                Objects.requireNonNull(NumberLockSettingActivity.Companion);
                Intent intent2 = new Intent(this, NumberLockSettingActivity.class);
                startActivityForResult(intent2, 1);
                break;
            case R.id.split_ver_right_input_field:
                // The hint screen is started without a request code, so nothing is handled when it
                // returns.
                Intent intent3 = new Intent();
                intent3.setClass(this, SettingNumberHintActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_unlock_layout);

        patternRow = findViewById(R.id.mode_field_input_edit_field);
        numberRow = findViewById(R.id.number_mode_outer_input_field);
        modeRow = findViewById(R.id.number_mode_inner_input_field);
        patternTitle = findViewById(R.id.mode_field_input_attr);
        modeTitle = findViewById(R.id.number_mode_inner_input_attr);
        modeSubtitle = findViewById(R.id.number_mode_outer_input_attr_secondary);
        hintRow = findViewById(R.id.split_ver_right_input_field);
        hintTitle = findViewById(R.id.slice_mode_res_split_ver_right_input_attr);
        questionRow = findViewById(R.id.split_ver_left_input_field);
        questionTitle = findViewById(R.id.split_ver_left_input_attr);
        lockSwitch = findViewById(R.id.lock_switch);
        timeoutRow = findViewById(R.id.touch_field_input_field);
        timeoutTitle = findViewById(R.id.touch_field_input_edit_field_attr);
        vibrateSwitch = findViewById(R.id.vibrate_swipe);
        visibleSwitch = findViewById(R.id.iv_defense);
        fingerprintSwitch = findViewById(R.id.unlock_finger_switch);
        fingerprintRow = findViewById(R.id.finger_row);
        hideSwitch = findViewById(R.id.show_img_one);
        hideTitle = findViewById(R.id.finger_x);
        findViewById(R.id.back_button).setOnClickListener(new UnlockCloseListener(this));
        // Any Throwable from registering is ignored so that the screen still opens. onDestroy
        // likewise ignores unregister errors, which covers the case where registration here
        // failed.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringCipher.decrypt(""));

        try {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(AppContextHolder.application);
            instance.registerReceiver(this.unlockReceiver, intentFilter);
        } catch (Throwable t) {
        }
        // State is applied before the listeners are attached, so the initial setChecked calls do
        // not write preferences or send broadcasts.
        refreshState();
        patternRow.setOnClickListener(this);
        numberRow.setOnClickListener(this);
        modeRow.setOnClickListener(this);
        hintRow.setOnClickListener(this);
        lockSwitch.setOnCheckedChangeListener(this);
        timeoutRow.setOnClickListener(this);
        vibrateSwitch.setOnCheckedChangeListener(this);
        visibleSwitch.setOnCheckedChangeListener(this);
        fingerprintSwitch.setOnCheckedChangeListener(this);
        hideSwitch.setOnCheckedChangeListener(this);
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(AppContextHolder.application);
            instance.unregisterReceiver(this.unlockReceiver);
        } catch (Throwable th) {
        }
    }

    /**
     * Static nested class, so it reaches the activity only through the explicit field below.
     */
    public static final class MyBroadcastReceiver extends BroadcastReceiver {
        public final SettingUnlockActivity activity;

        public MyBroadcastReceiver(final SettingUnlockActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with a null action are ignored. LocalBroadcastManager delivers on the main
            // thread, so refreshState can touch the views directly.
            if (action != null) {
                SettingUnlockActivity activityRef = this.activity;
                String unlockAction = StringCipher.decrypt("");
                if (action.equals(unlockAction)) {
                    activityRef.refreshState();
                }
            }
        }
    }
}
