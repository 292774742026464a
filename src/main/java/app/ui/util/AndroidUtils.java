/*
 * Static Android helpers for toasts, resources, system services, content URIs and targeted
 * broadcasts. Several helpers catch every failure and return null or do nothing, so callers must
 * check for null. sendPackageBroadcast finds the receivers registered for an action in installed
 * packages and keeps those whose package starts with a fixed prefix. It then sends the intent
 * explicitly to each one, with a receiver permission when one is given.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import app.applocker.base.base.app.BaseApplication;

import app.ads.StringCipher;

import app.dialog2.SheetDialogFragment;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class AndroidUtils {
    public static final void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static final int getDimenPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    @SuppressLint({"WrongConstant"})
    @TargetApi(21)
    public static final UsageStatsManager getUsageStatsManager(Context context) {
        String serviceName = StringCipher.decrypt("");
        int sdkInt = Build.VERSION.SDK_INT;
        // A missing service, or one of another type, yields null.
        Object systemService = context.getSystemService(serviceName);
        if (sdkInt >= 22) {
            if (systemService instanceof UsageStatsManager) {
                return (UsageStatsManager) systemService;
            }
            return null;
        }
        if (systemService instanceof UsageStatsManager) {
            return (UsageStatsManager) systemService;
        }
        return null;
    }

    public static final Drawable getDrawableCompat(Context context, int resId) {
        try {
            // The themed overload with a null theme. Any failure, including an unknown resource
            // id, returns null.
            return context.getResources().getDrawable(resId, null);
        } catch (Throwable unused) {
            return null;
        }
    }

    public static final <T> T getSystemServiceOrNull(Context context, String name) {
        try {
            // Because of erasure this cast never fails here. A wrong T shows up as a
            // ClassCastException where the caller assigns the result.
            return (T) context.getSystemService(name);
        } catch (Throwable unused) {
            return null;
        }
    }

    /** The system service, or null when it is missing: the name MyApplication uses. */
    public static final Object getSystemService(Context context, String name) {
        return getSystemServiceOrNull(context, name);
    }

    /**
     * Falls back to the application instance when the sheet is not attached to an Activity.
     */
    public static final Context getActivityContext(SheetDialogFragment sheetDialogFragment) {
        Activity activity = sheetDialogFragment.activity;
        if (activity != null) {
            return activity;
        }
        return BaseApplication.getInstance();
    }

    @SuppressLint({"Recycle"})
    public static final String getDisplayNameFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            // A one-column projection. The same name is used again below to find the column index.
            String[] projection = {StringCipher.decrypt("")};
            Cursor query = context.getContentResolver().query(uri, projection, null, null, null);
            if (query == null) {
                return null;
            }
            try {
                // On an empty cursor moveToFirst returns false and getString throws. The outer
                // catch turns that into null after finally has closed the cursor.
                query.moveToFirst();
                String string = query.getString(query.getColumnIndex(projection[0]));
                return string;
            } finally {
                query.close();
            }
        } catch (Throwable unused) {
            return null;
        }
    }

    public static final void sendPackageBroadcast(Context context, String action, String permission) {
        Intent intent = new Intent(action);
        try {
            String intentAction = intent.getAction();
            ArrayList<ComponentName> arrayList = new ArrayList<>();
            if (intentAction != null) {
                // Lets the broadcast reach packages that were never launched or have been
                // force-stopped.
                intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                intent.setPackage(context.getPackageName());
                List<ResolveInfo> list = null;
                try {
                    // The query uses a fresh intent with only the action, so receivers from every
                    // package are listed. If the query fails, list stays null and nothing is sent.
                    list = context.getPackageManager().queryBroadcastReceivers(new Intent(intentAction), 0);
                } catch (Exception unused) {
                }
                if (list != null && !list.isEmpty()) {
                    for (ResolveInfo resolveInfo : list) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        // The prefix filter can leave the list empty, and then no broadcast goes
                        // out.
                        if (StringsKt.startsWith(packageName, StringCipher.decrypt(""), false)) {
                            arrayList.add(new ComponentName(packageName, resolveInfo.activityInfo.name));
                        }
                    }
                }
                for (ComponentName componentName : arrayList) {
                    intent.setComponent(componentName);
                    // An empty permission sends with no requirement. A non-empty one delivers only
                    // to receivers whose app holds that permission.
                    if (permission.length() == 0) {
                        context.sendBroadcast(intent);
                    } else {
                        context.sendBroadcast(intent, permission);
                    }
                }
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * When the 2 bit of mask is set, duration 0, Toast.LENGTH_SHORT, replaces the given one. Mask
     * 2 or 3 forces short; mask 0 or 1 keeps duration.
     */
    public static void showToastWithDefault(Context context, CharSequence text, int duration, int mask) {
        showToast(context, text, (mask & 2) != 0 ? 0 : duration);
    }
}
