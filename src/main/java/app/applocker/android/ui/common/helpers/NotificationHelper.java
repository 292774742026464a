/*
 * Builds notifications on a silent channel and posts or cancels one ongoing status notification.
 * Both builder methods do the same work: on API 26 and up they register the channel and return a
 * builder bound to it, and on older platforms they return a builder with no channel.
 * createNotification builds a basic status notification itself only below API 26 and hands newer
 * platforms to AppHelpers.buildStatusNotification. showOrCancelNotification reads several
 * default-preference values to choose between two icon, text and tap-action sets, then posts or
 * removes the notification under a fixed id.
 */
package app.applocker.android.ui.common.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import app.applocker.android.MyApplication;
import app.ads.StringCipher;
import app.applocker.android.ui.lock.activity.LockVerifyActivity;

import app.util.AppHelpers;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

public final class NotificationHelper {

    /**
     * Shared singleton; instance below points to the same object, so either name may be used and
     * they compare equal with ==.
     */
    public static final NotificationHelper INSTANCE = new NotificationHelper();

    public static final NotificationHelper instance = INSTANCE;

    /**
     * Static twin of buildChannelBuilder; showOrCancelNotification uses this one,
     * createNotification uses the instance method.
     */
    public static final NotificationCompat.Builder createChannelBuilder(Context context) {
        // Notification channels exist only from API 26, and NotificationCompat ignores the channel
        // id on older platforms, so a null id is enough there.
        if (Build.VERSION.SDK_INT < 26) {
            return new NotificationCompat.Builder(context, (String) null);
        }
        Object systemService = context.getSystemService(StringCipher.decrypt(""));
        // Anything other than a NotificationManager is treated as absent, so channel registration
        // is skipped but a builder is still returned.
        if (!(systemService instanceof NotificationManager)) {
            systemService = null;
        }
        NotificationManager notificationManager = (NotificationManager) systemService;
        String decrypt = StringCipher.decrypt("");
        // Silent channel: no vibration, no sound, no badge
        NotificationChannel notificationChannel = new NotificationChannel(decrypt, context.getString(2131755057), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("");
        notificationChannel.enableVibration(false);
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(false);
        // Registering an existing channel id again does not reset settings the user has changed,
        // so calling this on every build only creates the channel once.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, decrypt);
        builder.setChannelId(decrypt);
        return builder;
    }

    /**
     * Same steps as createChannelBuilder; since createNotification calls it only below API 26, it
     * returns at the first check on that path.
     */
    public final NotificationCompat.Builder buildChannelBuilder(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return new NotificationCompat.Builder(context, (String) null);
        }
        Object systemService = context.getSystemService(StringCipher.decrypt(""));
        if (!(systemService instanceof NotificationManager)) {
            systemService = null;
        }
        NotificationManager notificationManager = (NotificationManager) systemService;
        String decrypt = StringCipher.decrypt("");
        NotificationChannel notificationChannel = new NotificationChannel(decrypt, context.getString(2131755057), NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("");
        notificationChannel.enableVibration(false);
        notificationChannel.setSound(null, null);
        notificationChannel.setShowBadge(false);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, decrypt);
        builder.setChannelId(decrypt);
        return builder;
    }

    public final Notification createNotification(Context context) {
        // From API 26 the whole job goes to AppHelpers with this helper passed in; everything
        // below runs only on older platforms.
        if (Build.VERSION.SDK_INT >= 26) {
            return AppHelpers.buildStatusNotification(this, context);
        }
        Notification notification;
        try {
            PendingIntent pendingIntent;
            // The boolean preference, default false, picks the tap action: true sends a broadcast,
            // false opens the activity intent from AppHelpers.mainScreenIntent. Request code 0
            // with flags 0 means an existing matching PendingIntent is reused with its old extras.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), false)) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(""), 0);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, AppHelpers.mainScreenIntent(context, StringCipher.decrypt("")), 0);
            }
            NotificationCompat.Builder builder = buildChannelBuilder(context);
            builder.setContentTitle(context.getString(2131755057));
            builder.setContentText(context.getString(2131755324));
            builder.setContentIntent(pendingIntent);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131230933));
            builder.setSmallIcon(2131230932);
            // Minimum priority keeps the entry at the bottom of the shade on pre-channel
            // platforms, where priority controls ranking.
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
            notification = builder.build();
        } catch (Throwable unused) {
            notification = new Notification();
        }
        return notification;
    }

    // Posts the status notification (id 1006) when enabled, otherwise cancels it
    public final void showOrCancelNotification(Context context) {
        // Master switch, default false: true posts the notification, false goes to the cancel
        // branch.
        boolean z = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), false);
        if (z) {
            String decrypt = StringCipher.decrypt("");
            String decrypt2 = StringCipher.decrypt("");
            String decrypt3 = StringCipher.decrypt("");
            // Default -100 means a missing value is not -1, so with both preferences unset the
            // first branch below is taken.
            long j = PreferenceManager.getDefaultSharedPreferences(context).getLong(StringCipher.decrypt(""), -100L);
            String string = context.getString(2131755057);
            boolean z2 = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), true);
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            int i;
            String string2;
            String string3;
            PendingIntent pendingIntent;
            // Example: j = -100 and z2 = true picks the first branch; j = -1 or z2 = false picks
            // the second. The two branches swap the title and third string resources and differ in
            // icon and tap target.
            if (z2 && j != -1L) {
                i = 2131230949;
                // The label passed as the format argument is the same string used as the channel
                // name.
                string2 = context.getString(2131755271, string);
                string3 = context.getString(2131755269, string);
                String string4 = context.getString(2131755272, string);
                // MyApplication may supply an activity class to open; LockVerifyActivity is used
                // only when none is cached.
                Class<?> cls = MyApplication.getInstance().cachedClass;
                if (cls == null) {
                    cls = LockVerifyActivity.class;
                }
                Intent intent = new Intent(context, cls);
                intent.setAction(decrypt3);
                // The activity is started from a notification, outside any existing task, so it
                // needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // -1L here and -3L in the other branch go under the same extra key, letting the
                // receiver tell which state the tap came from.
                intent.putExtra(decrypt2, Long.valueOf(-1L));
                intent.putExtra(StringCipher.decrypt(""), context.getString(2131755381));
                intent.putExtra(decrypt, string4);
                intent.putExtra(StringCipher.decrypt(""), false);
                // Request code 0 with FLAG_UPDATE_CURRENT makes each call replace the extras of
                // the existing matching PendingIntent instead of keeping stale ones.
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                i = 2131230950;
                string2 = context.getString(2131755272, string);
                string3 = context.getString(2131755270, string);
                String string4 = context.getString(2131755271, string);
                // Uses the same action string as the activity intent but is sent as a broadcast
                // with no explicit target class.
                Intent intent2 = new Intent(decrypt3);
                intent2.putExtra(decrypt2, Long.valueOf(-3L));
                intent2.putExtra(decrypt, string4);
                intent2.putExtra(StringCipher.decrypt(""), true);
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            try {
                NotificationCompat.Builder builder = createChannelBuilder(context);
                // Ongoing and not auto-cancelled, so neither a tap nor a swipe removes it; only
                // the cancel branch with id 1006 does.
                builder.setAutoCancel(false);
                builder.setOngoing(true);
                builder.setSmallIcon(i);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131230933));
                builder.setContentText(string3);
                builder.setContentTitle(string2);
                builder.setTicker(string2);
                // Timestamp is refreshed on every call, so each update moves the shown time.
                builder.setWhen(System.currentTimeMillis());
                builder.setContentIntent(pendingIntent);
                Notification notification = builder.build();
                notification.defaults |= 32;
                StringCipher.decrypt("");
                Object systemService = context.getSystemService(StringCipher.decrypt(""));
                if (!(systemService instanceof NotificationManager)) {
                    systemService = null;
                }
                NotificationManager notificationManager = (NotificationManager) systemService;
                if (notificationManager != null) {
                    // Posting under the fixed id replaces any earlier copy rather than adding a
                    // second notification.
                    notificationManager.notify(1006, notification);
                }
            } catch (Throwable unused) {
            }
        } else {
            try {
                Object systemService2 = context.getSystemService(StringCipher.decrypt(""));
                if (!(systemService2 instanceof NotificationManager)) {
                    systemService2 = null;
                }
                NotificationManager notificationManager2 = (NotificationManager) systemService2;
                if (notificationManager2 != null) {
                    // Uses the same id as the post above; cancelling when nothing is shown has no
                    // effect, and any failure is swallowed.
                    notificationManager2.cancel(1006);
                }
            } catch (Throwable unused2) {
            }
        }
    }
}
