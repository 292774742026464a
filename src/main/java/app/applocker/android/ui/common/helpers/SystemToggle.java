/*
 * Keeps boolean switch states in one named SharedPreferences file and flips Wi-Fi, Bluetooth and
 * master sync in response to intent actions. Two key forms are used: readToggle and saveToggle add
 * a fixed suffix to the key, while setToggle and getSavedToggle use the bare key. setToggle writes
 * the bare key and then applyToggle copies the live system state into the suffixed key, on the
 * main thread for Bluetooth. Writes to certain keys are also mirrored into LockMonitor fields.
 */
package app.applocker.android.ui.common.helpers;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import app.ads.StringCipher;
import app.applocker.state.LockMonitor;

public final class SystemToggle {

    /**
     * Reads the suffixed key, default false; reading one particular key also copies the value into
     * LockMonitor.notificationsEnabled, so this read has a side effect.
     */
    public static final boolean readToggle(Context context, String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(StringCipher.decrypt(""));
        boolean z = context.getSharedPreferences(StringCipher.decrypt(""), 0).getBoolean(sb.toString(), false);
        if (str.equals(StringCipher.decrypt(""))) {
            LockMonitor.getInstance().notificationsEnabled = z;
        }
        return z;
    }

    public static final void dispatch(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(StringCipher.decrypt(""))) {
            String wifiKey = StringCipher.decrypt("");
            // The target is the opposite of the stored value, not of the live radio state.
            boolean enable = !readToggle(context, wifiKey);
            try {
                Object systemService = context.getApplicationContext().getSystemService(StringCipher.decrypt(""));
                if (!(systemService instanceof WifiManager)) {
                    systemService = null;
                }
                WifiManager wifiManager = (WifiManager) systemService;
                // The stored value changes only when setWifiEnabled reports success, so a refused
                // request leaves it as it was.
                if (wifiManager != null && wifiManager.setWifiEnabled(enable)) {
                    saveToggle(context, wifiKey, enable);
                }
            } catch (Throwable unused) {
            }
            return;
        }
        if (action.equals(StringCipher.decrypt(""))) {
            String bluetoothKey = StringCipher.decrypt("");
            boolean readToggle = readToggle(context, bluetoothKey);
            // Unlike Wi-Fi, the flipped value is saved before the adapter is touched, and even
            // when no adapter exists.
            saveToggle(context, bluetoothKey, !readToggle);
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter == null) {
                return;
            }
            // Acts on the old stored value: stored true means the new state is off, so the adapter
            // is disabled.
            if (readToggle) {
                defaultAdapter.disable();
            } else {
                defaultAdapter.enable();
            }
            return;
        }
        if (action.equals(StringCipher.decrypt(""))) {
            String syncKey = StringCipher.decrypt("");
            boolean enable = !readToggle(context, syncKey);
            // Saved before the system call, which is not wrapped in a try, so a failure there
            // propagates with the new value already stored.
            saveToggle(context, syncKey, enable);
            ContentResolver.setMasterSyncAutomatically(enable);
        }
    }

    public static final void setToggle(Context context, String str, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences(StringCipher.decrypt(""), 0).edit();
        edit.putBoolean(str, z);
        // commit writes synchronously, so applyToggle and other readers see the new value right
        // away.
        edit.commit();
        if (str.equals(StringCipher.decrypt(""))) {
            LockMonitor.getInstance().locked = z;
        }
        // Passes the bare key; applyToggle writes only when it matches one of its three recognized
        // keys.
        applyToggle(context, str);
    }

    /**
     * Counterpart of readToggle: writes the suffixed key and mirrors the same key into
     * LockMonitor.notificationsEnabled.
     */
    public static final void saveToggle(Context context, String str, boolean z) {
        SharedPreferences.Editor edit = context.getSharedPreferences(StringCipher.decrypt(""), 0).edit();
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append(StringCipher.decrypt(""));
        edit.putBoolean(sb.toString(), z);
        edit.commit();
        if (str.equals(StringCipher.decrypt(""))) {
            LockMonitor.getInstance().notificationsEnabled = z;
        }
    }

    // Stores the current system state (sync, Bluetooth or Wi-Fi) for the given key
    public static final void applyToggle(Context context, String str) {
        boolean enabled;
        if (str.equals(StringCipher.decrypt(""))) {
            try {
                enabled = ContentResolver.getMasterSyncAutomatically();
            } catch (Throwable unused) {
                return;
            }
        } else {
            if (str.equals(StringCipher.decrypt(""))) {
                // BluetoothAdapter is read directly only on the main thread; other threads post
                // BluetoothSyncTask, so the stored value updates later, not before this method
                // returns.
                if (context.getMainLooper() == Looper.myLooper()) {
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (defaultAdapter == null) {
                        return;
                    }
                    saveToggle(context, str, defaultAdapter.isEnabled());
                } else {
                    new Handler(context.getMainLooper()).post(new BluetoothSyncTask(context, str));
                }
                return;
            }
            // Unrecognized keys return without writing anything.
            if (!str.equals(StringCipher.decrypt(""))) {
                return;
            }
            // Stays false when the Wi-Fi manager is missing or throws, so a failed read is stored
            // as off.
            enabled = false;
            try {
                Object systemService = context.getApplicationContext().getSystemService(StringCipher.decrypt(""));
                if (!(systemService instanceof WifiManager)) {
                    systemService = null;
                }
                WifiManager wifiManager = (WifiManager) systemService;
                if (wifiManager != null) {
                    enabled = wifiManager.isWifiEnabled();
                }
            } catch (Throwable unused2) {
            }
        }
        try {
            saveToggle(context, str, enabled);
        } catch (Throwable unused3) {
        }
    }

    /**
     * Reads the bare key written by setToggle, default false, not the suffixed key that saveToggle
     * writes.
     */
    public static final boolean getSavedToggle(Context context, String str) {
        return context.getSharedPreferences(StringCipher.decrypt(""), 0).getBoolean(str, false);
    }

    public static final class ClearPrefTask implements Runnable {
        public final String key;
        public final Context context;
        public final String toggleKey;

        public ClearPrefTask(String key, Context context, String toggleKey) {
            this.key = key;
            this.context = context;
            this.toggleKey = toggleKey;
        }

        @Override
        public final void run() {
            // Removes the package from LockMonitor's locked set, then clears its switch through
            // setToggle, which also resyncs system state.
            LockMonitor.getInstance().getLockedPackages().remove(key);
            setToggle(context, toggleKey, false);
        }
    }

    public static final class BluetoothSyncTask implements Runnable {
        public final Context context;
        public final String key;

        @Override
        public final void run() {
            // Repeats saveToggle's write inline with the live adapter state; with no adapter
            // nothing is stored.
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                Context context = this.context;
                String key = this.key;
                boolean enabled = defaultAdapter.isEnabled();
                SharedPreferences.Editor edit = context.getSharedPreferences(StringCipher.decrypt(""), 0).edit();
                StringBuilder sb = new StringBuilder();
                sb.append(key);
                sb.append(StringCipher.decrypt(""));
                edit.putBoolean(sb.toString(), enabled);
                edit.commit();
                if (key.equals(StringCipher.decrypt(""))) {
                    LockMonitor.getInstance().notificationsEnabled = enabled;
                }
            }
        }

        public BluetoothSyncTask(Context context, String key) {
            this.context = context;
            this.key = key;
        }
    }
}
