/*
 * Groups lock-related helpers behind one shared instance: handling an incoming lock intent,
 * finding the foreground app and restarting the lock service, reading app labels in the app
 * locale, and switching components and shortcuts. Most methods wrap their work in try blocks and
 * fall back to doing nothing or returning an empty string. System services are looked up by
 * decoded names and type-checked before use. All component toggles funnel through
 * setComponentEnabled.
 */
package app.applocker.android.ui.applist;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.applocker.android.LaunchActivity;
import app.applocker.android.MyApplication;
import app.applocker.android.R;
import app.applocker.android.service.MyLockService;
import app.permission.PermissionHelper;
import app.ui.util.AndroidUtils;
import app.ads.StringCipher;
import app.applocker.state.AppContextHolder;
import app.applocker.android.ui.common.helpers.LocaleHelper;
import app.model.db.RecentDatabase;

import app.util.AppHelpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class LockHelper {
    /**
     * Shared instance; the class holds no fields of its own, so every call works only from its
     * arguments.
     */
    public static final LockHelper instance = new LockHelper();

    /**
     * Reads a lock id, a lock name and a message from the intent, then asks RecentDatabase to
     * migrate to that lock; only when migrate returns true does it show a toast and send a local
     * broadcast.
     */
    public final void handleIntent(Context context, Intent intent) {
        // The lock id may arrive either as a long or as an int extra
        long longExtra = intent.getLongExtra(StringCipher.decrypt(""), -100L);
        // When neither extra is present the int default of -2 is kept, so a bare intent is treated
        // as the current lock.
        if (longExtra == -100L) {
            longExtra = intent.getIntExtra(StringCipher.decrypt(""), -2);
        }
        String lockName = intent.getStringExtra(StringCipher.decrypt(""));
        if (lockName == null) {
            lockName = "";
        }
        String message = intent.getStringExtra(StringCipher.decrypt(""));
        if (message == null) {
            message = "";
        }
        // A blank name is filled in only for the two reserved ids: -2 gets the current-lock string
        // and -1 the master-lock string; any other id keeps the empty name.
        if (lockName.length() == 0) {
            if (longExtra == -2) {
                lockName = context.getString(R.string.current_lock);
            } else if (longExtra == -1) {
                lockName = context.getString(R.string.master_lock);
            }
        }
        try {
            if (RecentDatabase.getInstance().migrate(context, longExtra)) {
                // A supplied message wins over the generic text built from the lock name.
                if (message.length() > 0) {
                    AndroidUtils.showToastWithDefault(context, message, 0, 2);
                } else {
                    AndroidUtils.showToastWithDefault(context, context.getString(R.string.to_locker, lockName), 0, 2);
                }
                // Notifies in-process listeners through LocalBroadcastManager on the application
                // context, with 0 as the extra value.
                Intent intent2 = new Intent(StringCipher.decrypt(""));
                intent2.putExtra(StringCipher.decrypt(""), 0);
                LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(intent2);
            }
        } catch (Throwable ignored) {
        }
    }

    /** Kills the background processes of launchable apps, then runs the callback. */
    public static final class KillBackgroundTask implements Runnable {
        public final Context context;
        /**
         * Optional; when null, nothing runs after the kills.
         */
        public final Function0<Unit> callback;

        @Override
        public void run() {
            try {
                Object systemService = context.getSystemService(StringCipher.decrypt(""));
                if (!(systemService instanceof ActivityManager)) {
                    systemService = null;
                }
                ActivityManager activityManager = (ActivityManager) systemService;
                if (activityManager != null) {
                    // Collects the package of every activity matching the decoded action and
                    // category; a package appears once per matching activity, so it can be passed
                    // to killBackgroundProcesses more than once.
                    Intent intent = new Intent(StringCipher.decrypt(""));
                    intent.addCategory(StringCipher.decrypt(""));
                    List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
                    ArrayList arrayList = new ArrayList();
                    for (ResolveInfo resolveInfo : queryIntentActivities) {
                        arrayList.add(resolveInfo.activityInfo.packageName);
                    }
                    // List.remove drops only the first occurrence of the decoded name, so any
                    // further copies stay in the list.
                    arrayList.remove(StringCipher.decrypt(""));
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        activityManager.killBackgroundProcesses((String) it.next());
                    }
                }
            } catch (Throwable ignored) {
            }
            // The callback runs whether or not the kills succeeded, because failures above are
            // swallowed.
            Function0<Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke();
            }
        }

        public KillBackgroundTask(Context context, Function0<Unit> callback) {
            this.context = context;
            this.callback = callback;
        }
    }

    /**
     * Does nothing while the lock service runs; otherwise finds the foreground package and starts
     * the lock service unless that package is this app.
     */
    public final void checkForegroundApp(Context context) {
        if (!MyLockService.isServiceRunning(context)) {
            MyApplication.getInstance();
            String packageName;
            // Package currently in the foreground, empty when it cannot be found
            String foregroundPackage = "";
            try {
                packageName = context.getPackageName();
                // With usage access the foreground event from the last ten seconds is used;
                // without it the running processes are searched instead.
                if (PermissionHelper.instance.checkOpAllowed(context)) {
                    try {
                        UsageStatsManager usageStatsManager = AndroidUtils.getUsageStatsManager(context);
                        if (usageStatsManager != null) {
                            long currentTimeMillis = System.currentTimeMillis();
                            UsageEvents queryEvents = usageStatsManager.queryEvents(currentTimeMillis - ((long) 10000), currentTimeMillis);
                            UsageEvents.Event event = new UsageEvents.Event();
                            while (queryEvents.hasNextEvent()) {
                                queryEvents.getNextEvent(event);
                                // Type 1 is MOVE_TO_FOREGROUND; later events overwrite earlier
                                // ones, so the most recent move to the foreground is kept.
                                if (event.getEventType() == 1) {
                                    foregroundPackage = event.getPackageName();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        Object systemService = context.getSystemService(StringCipher.decrypt(""));
                        if (!(systemService instanceof ActivityManager)) {
                            systemService = null;
                        }
                        ActivityManager activityManager = (ActivityManager) systemService;
                        if (activityManager != null) {
                            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                            int i = 0;
                            // Takes the first process that hosts exactly one package; if none
                            // does, the index runs past the end and the caught exception leaves
                            // the package empty.
                            while (runningAppProcesses.get(i).pkgList.length != 1) {
                                i++;
                            }
                            foregroundPackage = runningAppProcesses.get(i).pkgList[0];
                            runningAppProcesses.clear();
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Throwable ignored) {
                // Only reached when reading this app's package name fails, so nothing is started.
                return;
            }
            try {
                // An empty foreground package also differs from this app's name, so the service is
                // started when no app could be found.
                if (!Intrinsics.areEqual(packageName, foregroundPackage)) {
                    AppHelpers.startLockService(context, "", "", true);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns the app's label in the locale chosen by LocaleHelper, or an empty string when the
     * package or its resources cannot be loaded.
     */
    public final String getAppLabel(Context context, String packageName) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            Resources resourcesForApplication = context.getPackageManager().getResourcesForApplication(packageName);
            Locale appLocale = LocaleHelper.getAppLocale(context);
            // Switching the other app's resources to the app locale lets getString pick the
            // matching translation; if that fails, the resources keep their current configuration.
            try {
                Configuration configuration = resourcesForApplication.getConfiguration();
                DisplayMetrics displayMetrics = resourcesForApplication.getDisplayMetrics();
                configuration.setLocale(appLocale);
                resourcesForApplication.updateConfiguration(configuration, displayMetrics);
            } catch (Throwable ignored) {
            }
            int labelRes = applicationInfo.labelRes;
            // Without a label resource there is nothing to translate, so the package manager's own
            // label is returned.
            if (labelRes == 0) {
                return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
            }
            return resourcesForApplication.getString(labelRes);
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * On API 26 and later it clears all dynamic shortcuts, but only where pinning is supported; on
     * older versions it sends the shortcut broadcast from createShortcut instead.
     */
    public final void removeShortcuts(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                Object systemService = context.getSystemService(StringCipher.decrypt(""));
                if (!(systemService instanceof ShortcutManager)) {
                    systemService = null;
                }
                ShortcutManager shortcutManager = (ShortcutManager) systemService;
                if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                    shortcutManager.removeAllDynamicShortcuts();
                }
            } catch (Throwable ignored) {
            }
        } else {
            createShortcut(context);
        }
    }

    /**
     * Builds an intent that opens LaunchActivity in a new task, clearing activities above it, and
     * sends it with the app label in a broadcast whose action and extra keys are decoded strings;
     * the last extra is false.
     */
    public final void createShortcut(Context context) {
        try {
            String applicationLabel = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
            Intent intent = new Intent(StringCipher.decrypt(""));
            intent.addCategory(StringCipher.decrypt(""));
            intent.setClassName(context.getPackageName(), LaunchActivity.class.getName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Intent intent2 = new Intent(StringCipher.decrypt(""));
            intent2.putExtra(StringCipher.decrypt(""), applicationLabel);
            intent2.putExtra(StringCipher.decrypt(""), intent);
            intent2.putExtra(StringCipher.decrypt(""), false);
            context.sendBroadcast(intent2);
        } catch (Throwable ignored) {
        }
    }

    public final void setComponentEnabled(Context context, boolean enabled, ComponentName componentName) {
        try {
            // State 1 enables and state 2 disables the component; flag 1 is DONT_KILL_APP, so the
            // change does not stop the app.
            context.getPackageManager().setComponentEnabledSetting(componentName, enabled ? 1 : 2, 1);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Resolves className inside this app's own package before toggling it.
     */
    public final void setAliasEnabled(Context context, boolean enabled, String className) {
        try {
            setComponentEnabled(context, enabled, new ComponentName(context, className));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Toggles LaunchActivity of this package through setComponentEnabled.
     */
    public final void setLauncherEnabled(Context context, boolean enabled) {
        try {
            setComponentEnabled(context, enabled, new ComponentName(context.getPackageName(), LaunchActivity.class.getName()));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns a fixed decoded name instead of querying the system.
     */
    public final String getCurrentPackage() {
        return StringCipher.decrypt("");
    }
}
