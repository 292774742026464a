/*
 * Collects static helpers used across the app: event logging, window and view setup, permission
 * and service control, and notification support. The logging methods have empty bodies, so calling
 * them has no effect. The window helpers change only flags on the given Activity's window and
 * decor view, so that window must already exist. The service and notification helpers catch
 * Throwable and fall back to false, null or an empty Notification rather than throwing.
 * mainScreenIntent feeds buildStatusNotification. readNotificationExtras fills EntryExtras through
 * the private text helper, so every text field it sets is non-null.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import app.ads.StringCipher;
import app.applocker.android.MainActivity;
import app.applocker.android.permission.activity.PermissionProxyManagerActivity;
import app.applocker.android.service.MyLockService;
import app.applocker.android.service.MyNotificationService;
import app.applocker.android.ui.common.helpers.NotificationHelper;
import app.notification.cache.CacheEntry;
import app.notification.cache.EntryExtras;
import app.ui.util.AndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The program's own static helpers, each written from its callers. */
public final class AppHelpers {
    /**
     * Private, so the class is used only through its static methods.
     */
    private AppHelpers() {
    }

    // ---- analytics events: there is no analytics service here, so they do nothing ----

    /** Event: a click (close, cancel, settings). */
    public static void logClick(Context context, String event) {
    }

    /** Event: an "allow"/"enable" click. */
    public static void logAllowClick(Context context, String event) {
    }

    /** Event: a permission or mode was granted. */
    public static void logGranted(Context context, String event) {
    }

    /** Event: a permission or mode was not granted. */
    public static void logDenied(Context context, String event) {
    }

    /** Event: a dialog or screen was shown, or a home-screen action taken. */
    public static void logShown(Context context, String event) {
    }

    /** Event: a setting was reset. */
    public static void logReset(Context context, String event) {
    }

    /** Event: a lock or disguise setting was applied. */
    public static void logApplied(Context context, String event) {
    }

    /** Event with an int value (guide step, ad slot; -1 for none). */
    public static void logEvent(Context context, String event, int value) {
    }

    /** Event with a boolean value. */
    public static void logEvent(Context context, String event, boolean value) {
    }

    /** Event: a switch was turned on or off. */
    public static void logSwitch(Context context, String event, boolean checked) {
    }

    /** Event: the app {@code packageName} was locked or unlocked. */
    public static void logAppLock(Context context, String packageName, boolean locked) {
    }

    /** Event about the app {@code packageName} (a lock shown for it). */
    public static void logAppEvent(Context context, String packageName, String event) {
    }

    // ---- toasts, windows and views ----

    /** Shows the text {@code resId} as a toast; mask bit 2 means "default duration" (short). */
    public static void showToast(Context context, int resId, int duration, int mask) {
        // The string is resolved here, so AndroidUtils receives text rather than a resource id.
        // Duration and mask pass through unchanged.
        AndroidUtils.showToastWithDefault(context, context.getString(resId), duration, mask);
    }

    /** Status bar per orientation: shown in portrait, full screen in landscape. */
    public static void setStatusBarForOrientation(Activity activity, boolean portrait) {
        Window window = activity.getWindow();
        // Portrait clears FLAG_FULLSCREEN to show the status bar, and landscape adds it to hide
        // the bar. Calling this on each orientation change keeps the bar in step.
        if (portrait) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Transparent status bar with the content laid out behind it. */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would override the color set below, so it is cleared first.
        // The status bar color takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // OR-ing onto the current flags keeps any flags already set, such as those from
        // hideNavigationBar. LAYOUT_STABLE and LAYOUT_FULLSCREEN lay the content out behind the
        // status bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Hides the navigation bar (immersive, sticky); applied again in onResume. */
    public static void hideNavigationBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // OR-ed onto the current flags, so this combines with setTransparentStatusBar. With
        // IMMERSIVE_STICKY, a swipe shows the bars briefly without clearing the hide flags.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Removes the view from its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // Only a ViewGroup parent can remove a child. A view with no parent, or with another kind
        // of ViewParent, is left where it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // ---- permissions, services and screens ----

    /** Opens the permission screen for a request code through the proxy activity (100 usage access, 101 notification access, 102 accessibility, 103 draw over apps). */
    public static void openPermissionScreen(Context context, int requestCode) {
        // The code passes through unchanged; PermissionProxyManagerActivity decides which screen
        // it opens.
        PermissionProxyManagerActivity.Companion.launch(context, requestCode);
    }

    /** Whether this app may read notifications (notification-listener access). */
    public static boolean isNotificationAccessGranted(Context context) {
        // Checks only that this package is on the enabled-listener list. It does not show that the
        // service is connected; isNotificationServiceRunning checks that instead.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /** Whether our notification listener service is running. */
    public static boolean isNotificationServiceRunning(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            String serviceName = MyNotificationService.class.getName();
            // From API 26, getRunningServices returns at least the caller's own services. That is
            // enough here, since the service looked for belongs to this app.
            List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo info : services) {
                    // Matched by class name only, so any running instance of the service counts.
                    if (serviceName.equals(info.service.getClassName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // Also reached when the service is absent from the list or any lookup threw.
        return false;
    }

    /** (Re)starts the lock service with an optional action and package name; as a foreground service when asked (API 26+). */
    public static void startLockService(Context context, String action, String packageName, boolean foreground) {
        Intent intent = new Intent(context, MyLockService.class);
        // A null or empty action or package is left out of the intent, not set empty, so the
        // service sees it as absent.
        if (action != null && action.length() > 0) {
            intent.setAction(action);
        }
        if (packageName != null && packageName.length() > 0) {
            intent.putExtra(Intent.EXTRA_PACKAGE_NAME, packageName);
        }
        // Start failures are swallowed, so the caller is not told whether the service runs.
        try {
            // startForegroundService exists from API 26. On older versions, or when foreground is
            // false, a plain start is used. A foreground start obliges the service to call
            // startForeground within a few seconds.
            if (foreground && Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable ignored) {
        }
    }

    /** Intent that opens the main screen with {@code action} as its action extra (as MainActivity.Starter does). */
    public static Intent mainScreenIntent(Context context, String action) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context, such as a service or a pending intent, start the
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(StringCipher.decrypt(""), action);
        return intent;
    }

    /** The status notification on API 26+ (built on the helper's channel). */
    public static Notification buildStatusNotification(NotificationHelper helper, Context context) {
        try {
            PendingIntent pendingIntent;
            // A stored boolean preference, default false, chooses the content intent: a broadcast
            // when it is true, the main screen otherwise.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), false)) {
                // FLAG_IMMUTABLE is required for pending intents when targeting API 31 and later.
                pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(""), PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, mainScreenIntent(context, StringCipher.decrypt("")), PendingIntent.FLAG_IMMUTABLE);
            }
            NotificationCompat.Builder builder = helper.buildChannelBuilder(context);
            builder.setContentTitle(context.getString(2131755057));
            builder.setContentText(context.getString(2131755324));
            builder.setContentIntent(pendingIntent);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131230933));
            builder.setSmallIcon(2131230932);
            // On API 26 and later, the importance of the channel from the helper decides how the
            // notification shows, and this priority applies only to older versions.
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            return builder.build();
        } catch (Throwable unused) {
            // Any failure returns a bare Notification instead of null, so callers always receive
            // an object.
            return new Notification();
        }
    }

    // ---- notifications cache ----

    /** The extras of a posted notification: summary, chronometer/when flags, big/info/sub text and action titles. */
    public static EntryExtras readNotificationExtras(Notification notification) {
        EntryExtras entryExtras = new EntryExtras();
        // actions is set before the null check, so even a null notification yields an empty list,
        // not null.
        entryExtras.actions = new ArrayList<>();
        if (notification == null) {
            return entryExtras;
        }
        Bundle extras = notification.extras;
        if (extras != null) {
            // Each text goes through text(), so a missing extra becomes an empty string.
            entryExtras.summary = text(extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT));
            // Booleans are stored as the strings "true" or "false", and a missing key reads as
            // false.
            entryExtras.showChronometer = String.valueOf(extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER));
            entryExtras.showWhen = String.valueOf(extras.getBoolean(Notification.EXTRA_SHOW_WHEN));
            entryExtras.bigText = text(extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
            entryExtras.infoText = text(extras.getCharSequence(Notification.EXTRA_INFO_TEXT));
            entryExtras.subText = text(extras.getCharSequence(Notification.EXTRA_SUB_TEXT));
        }
        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                // Null actions and actions without a title are skipped, so the list of titles can
                // be shorter than the actions array.
                if (action != null && action.title != null) {
                    entryExtras.actions.add(action.title.toString());
                }
            }
        }
        return entryExtras;
    }

    private static String text(CharSequence value) {
        return value == null ? "" : value.toString();
    }

    /** The launcher icon of the app {@code packageName} as a bitmap, or null. */
    public static Bitmap getAppIconBitmap(Context context, String packageName) {
        try {
            // An unknown package throws NameNotFoundException, which is caught below and gives
            // null.
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            // A BitmapDrawable that holds a bitmap returns that bitmap directly, without drawing.
            if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap() != null) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            // Other drawables are drawn onto a new ARGB bitmap at their intrinsic size. A size of
            // 0 or -1, meaning no intrinsic size, is raised to 1 so createBitmap does not throw.
            // For example, an icon reporting -1 by -1 gives a 1x1 bitmap.
            int width = Math.max(icon.getIntrinsicWidth(), 1);
            int height = Math.max(icon.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable draws into an empty rectangle.
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
            return bitmap;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Makes sure the folder of the file exists before the file is written. */
    public static void ensureParentDir(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // mkdirs also creates missing ancestors. A failure here shows only when the file is
            // opened for writing.
            parent.mkdirs();
        }
    }

    /** Opens the app that posted a cached notification whose original is gone ({@code entry.title} holds its package); null when it has no launch screen. */
    public static PendingIntent appLaunchIntent(Context context, CacheEntry entry) {
        // Returns null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(entry.title);
        if (intent == null) {
            return null;
        }
        // NEW_TASK is needed because the pending intent is started from outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch intents of different packages differ in component, so request code 0 still gives
        // each package its own PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing one for the same package.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
