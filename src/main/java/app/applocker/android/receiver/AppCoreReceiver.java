/*
 * Dispatches broadcasts by comparing the intent's action with action strings decoded through
 * StringCipher, then acts on the foreground check, the protection service, lock modes or a launch
 * prompt. Package-related branches take the package name from the intent's data URI after
 * stripping decoded text. Results meant for other components are relayed through
 * LocalBroadcastManager on AppContextHolder.application, not through the receiver's context. Each
 * branch returns once handled, except the last two, which both run when their decoded actions
 * match.
 */
package app.applocker.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.common.activity.DialogProxyActivity;
import app.applocker.android.ui.common.kernel.LockManager;

import app.util.AppHelpers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.ads.StringCipher;
import app.applocker.android.ui.applist.AppLockHelper;
import app.applocker.android.ui.applist.LockHelper;
import app.applocker.state.AppContextHolder;
import app.permission.PermissionHelper;

public final class AppCoreReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The decoded launch-check action is read once here and reused by the launch-check branch
        // further down.
        new StringBuilder().append(StringCipher.decrypt("")).append(intent.getAction());
        String launchCheckAction = StringCipher.decrypt("");
        Intrinsics.areEqual(launchCheckAction, intent.getAction());
        String action = intent.getAction();
        StringCipher.decrypt("");
        // An intent may carry no action, and every comparison below calls equals on the action, so
        // a null action ends handling here.
        if (action == null) {
            return;
        }
        if (action.equals(StringCipher.decrypt(""))) {
            String receivedAction = intent.getAction();
            Intent forward = new Intent(StringCipher.decrypt(""));
            forward.putExtra(StringCipher.decrypt(""), receivedAction);
            // The forwarded intent carries the received action as an extra, so local listeners
            // learn which action triggered it.
            LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(forward);
            return;
        }
        action.equals(StringCipher.decrypt(""));
        if (action.equals(StringCipher.decrypt(""))) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            // StringsKt.replace with ignoreCase false removes every case-sensitive occurrence of
            // the decoded text, not only a leading prefix.
            String packageName = StringsKt.replace(data.toString(), StringCipher.decrypt(""), "", false);
            LockHelper instance = LockHelper.instance;
            String currentPackage = instance.getCurrentPackage();
            String lowerPackage = packageName.toLowerCase();
            Intrinsics.areEqual(currentPackage, lowerPackage);
            // The foreground check runs whatever the comparison of the current and incoming
            // package gives.
            instance.checkForegroundApp(context);
            return;
        }
        if (action.equals(StringCipher.decrypt(""))) {
            //restart app protect service
            MyLockService service = MyLockService.instance;
            // The receiver only restarts an existing service instance; with none running it starts
            // nothing.
            if (service == null) {
                return;
            }
            try {
                // The flag is cleared together with stopForeground(true), which also removes the
                // notification. Failures are swallowed so the guard below is still started.
                service.foregroundStarted = false;
                service.stopForeground(true);
            } catch (Throwable ignored) {
            }
            service.startForegroundGuard();
            return;
        }
        if (action.equals(StringCipher.decrypt(""))) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            String packageName = StringsKt.replace(data.toString(), StringCipher.decrypt(""), "", false);
            // Lock mode 2 is removed for the package, then listeners get an update broadcast whose
            // extra is 0.
            AppLockHelper.INSTANCE.removeLockMode(context, packageName, 2);
            Intent update = new Intent(StringCipher.decrypt(""));
            update.putExtra(StringCipher.decrypt(""), 0);
            LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(update);
            return;
        }
        if (action.equals(launchCheckAction)) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            String packageName = StringsKt.replace(data.toString(), StringCipher.decrypt(""), "", false);
            String excludedPackage = StringCipher.decrypt("");
            // The gates run in order and stop at the first failure: the lowercased package must
            // differ from the decoded excluded name, the preference counts as on when absent, and
            // PermissionHelper must allow the op.
            if (!Intrinsics.areEqual(excludedPackage, packageName.toLowerCase())
                    && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), true)
                    && PermissionHelper.instance.checkOpAllowed(context)) {
                // The prompt is raised only for another app's package that has a launch intent but
                // answers no activity for the query. Any exception leaves it false.
                boolean promptLock = false;
                try {
                    if (!StringsKt.equals(packageName, context.getPackageName(), false)) {
                        PackageManager packageManager = context.getPackageManager();
                        if (packageManager.getLaunchIntentForPackage(packageName) != null) {
                            // only prompt when no activity of the package answers this query
                            Intent query = new Intent(StringCipher.decrypt(""));
                            query.addCategory(StringCipher.decrypt(""));
                            query.setPackage(packageName);
                            if (packageManager.queryIntentActivities(query, 0).isEmpty()) {
                                promptLock = true;
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                // Packages in LockManager's allowed list are never prompted, even when the query
                // came back empty.
                if (promptLock && !LockManager.Companion.getInstance().getAllowedPackages().contains(packageName)) {
                    DialogProxyActivity.launcher.start(context, 12, packageName, true);
                }
                // The event is logged whenever the three gates pass, whether or not a prompt was
                // shown.
                AppHelpers.logAppEvent(context, packageName, StringCipher.decrypt(""));
            }
            return;
        }
        // This branch does not return, so the next action check still runs.
        if (action.equals(StringCipher.decrypt(""))) {
            String receivedAction = intent.getAction();
            Intent forward = new Intent(StringCipher.decrypt(""));
            forward.putExtra(StringCipher.decrypt(""), receivedAction);
            LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(forward);
        }
        if (action.equals(StringCipher.decrypt(""))) {
            // The whole intent, extras included, goes to LockHelper for its own handling.
            LockHelper.instance.handleIntent(context, intent);
        }
    }
}
