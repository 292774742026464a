/*
 * Tracks which app is in the foreground from window-state-changed accessibility events and reports
 * it to the running MyLockService instance. handleEvent drops events from one decoded package,
 * from windows that isIgnoredWindow matches and from input-method windows. What remains is passed
 * on as package, class and a system-window flag. onServiceConnected and onDestroy mirror each
 * other: each writes a stored boolean, sends a local broadcast carrying true or false, and sets
 * LockMonitor's serviceRunning. onServiceConnected also forces the event types and flags the
 * service runs with. isServiceEnabled can be called from anywhere to test the secure setting
 * without a running instance.
 */
package app.applocker.android.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.ads.StringCipher;
import app.applocker.state.AppContextHolder;
import app.applocker.state.LockMonitor;
import app.applocker.android.ui.common.helpers.EditorHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MyAccessibilityService extends AccessibilityService {


    /**
     * Reads a secure setting string under a decoded key and searches it, case-sensitively, for the
     * full class name. A missing setting (null) gives false, and so does any exception from the
     * resolver.
     */
    public static final boolean isServiceEnabled(Context context) {
        String serviceName = MyAccessibilityService.class.getName();

        boolean enabled;

        try {
            String value = Settings.Secure.getString(context.getContentResolver(), StringCipher.decrypt(""));

            enabled = !(value == null) && StringsKt.contains(value, serviceName, false);

        } catch (Throwable tr) {
            enabled = false;
        }

        return enabled;
    }

    // Windows matched here are skipped by handleEvent
    public static final boolean isIgnoredWindow(CharSequence packageName, CharSequence className) {
        boolean ignored;
        // A null or empty class name is never ignored, whatever the package. Otherwise a window is
        // ignored when the package equals a decoded name and the class contains one of two decoded
        // fragments, or when the class contains a third fragment for any package.
        if (!(className == null) && className.length() != 0) {

            if (Intrinsics.areEqual(StringCipher.decrypt(""), packageName) && (TextUtils.indexOf(className, StringCipher.decrypt("")) >= 0 || TextUtils.indexOf(className, StringCipher.decrypt("")) >= 0) || TextUtils.indexOf(className, StringCipher.decrypt("")) >= 0) {
                ignored = true;
            } else {
                // Reached only when the first test fails; it applies the same pattern with another
                // decoded package, one fragment tied to it and two fragments that match for any
                // package.
                ignored = Intrinsics.areEqual(StringCipher.decrypt(""), packageName) && TextUtils.indexOf(className, StringCipher.decrypt("")) >= 0
                        || TextUtils.indexOf(className, StringCipher.decrypt("")) >= 0
                        || TextUtils.indexOf(className, StringCipher.decrypt("")) >= 0;
            }

        } else {
            ignored = false;
        }
        return ignored;
    }

    /**
     * getWindow on the source node needs API 21. The decoded package compared first is dropped
     * before any window lookup.
     */
    @TargetApi(21)
    public final void handleEvent(AccessibilityEvent paramAccessibilityEvent) {
        CharSequence packageName = paramAccessibilityEvent.getPackageName();
        if (packageName != null) {
            String packageString = packageName.toString();
            if (packageString != null) {
                if (Intrinsics.areEqual(StringCipher.decrypt(""), packageString))
                    return;
                CharSequence className = paramAccessibilityEvent.getClassName();
                String classString = "";
                if (className != null)
                    classString = className.toString();
                // A null class name becomes the empty string, which isIgnoredWindow never ignores,
                // so such events still reach the lock service.
                String className2 = classString;
                if (!(isIgnoredWindow(packageString, className2))) {
                    // Window type 2 is an input method, 3 a system window
                    AccessibilityNodeInfo source = paramAccessibilityEvent.getSource();
                    // Either the source node or its window can be null; windowType then stays
                    // null, the event is not treated as an input method or system window, and it
                    // is still forwarded.
                    AccessibilityWindowInfo window = source == null ? null : source.getWindow();
                    Integer windowType = window == null ? null : window.getType();
                    if (windowType != null && windowType == AccessibilityWindowInfo.TYPE_INPUT_METHOD) {
                        return;
                    }
                    boolean systemWindow = windowType != null && windowType == AccessibilityWindowInfo.TYPE_SYSTEM;
                    // When no lock service instance exists the event is dropped; nothing is queued
                    // for later.
                    MyLockService service = MyLockService.instance;
                    if (!(service == null))
                        service.onForegroundChanged(packageString, className2, systemWindow);
                }
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Other event types, including the content-changed events requested in onServiceConnected,
        // are ignored. Any throwable from handling is swallowed so one bad event does not stop the
        // service.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            try {
                this.handleEvent(event);
            } catch (Throwable tr) {
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sends the same decoded action and extra as onServiceConnected, but with false, so
        // listeners can tell a stop from a start.
        Intent broadcast = new Intent();
        broadcast.setAction(StringCipher.decrypt(""));
        broadcast.putExtra(StringCipher.decrypt(""), false);
        LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(broadcast);

        LockMonitor.holder.getLockMonitor().serviceRunning = false;

        // Switch the stored setting off while the lock monitor is enabled
        if (LockMonitor.holder.getLockMonitor().enabled) {
            EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(this).edit(), false);
        }
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();

        // Turn the stored setting on
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean(StringCipher.decrypt(""), true);
        // apply writes asynchronously, so a read straight after may still see the old value in
        // storage, though not in memory.
        editor.apply();

        // Broadcast the state of the accessibility service
        Intent broadcast = new Intent();
        broadcast.setAction(StringCipher.decrypt(""));
        broadcast.putExtra(StringCipher.decrypt(""), true);
        LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(broadcast);

        // Broadcast and running state are set before the service info is read, so they are
        // reported even when getServiceInfo returns null and configuration is skipped.
        LockMonitor.holder.getLockMonitor().serviceRunning = true;

        // Modify service configuration if not already done
        AccessibilityServiceInfo info = getServiceInfo();
        if (info == null) {
            return;
        }
        // Each mask is compared exactly, not by bits contained. Only a field that differs is
        // overwritten, and setServiceInfo is called only when at least one differs, so
        // reconnecting with the right settings makes no update.
        if (info.eventTypes != (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) ||
                info.flags != (AccessibilityServiceInfo.DEFAULT
                | AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS
                | AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS
                | AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS)) {
            if (info.eventTypes != (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                    | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)) {
                info.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                        | AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;
            }
            if (info.flags != (AccessibilityServiceInfo.DEFAULT
                    | AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS
                    | AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS
                    | AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS)) {
                info.flags = (AccessibilityServiceInfo.DEFAULT
                        | AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS
                        | AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS
                        | AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS);
            }

            this.setServiceInfo(info);
        }
    }

}
