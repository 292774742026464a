/*
 * Robolectric tests of how locked-app notifications are cached and shown. A shadow of
 * EntryDao.queryAll supplies the rows that NoticeMainActivity lists, and the singleton
 * NotificationCache holds each Notification by its entry key. Work started by the cache or the
 * service runs as AsyncTasks on the serial executor, so each test drains that executor and then
 * the main looper before it asserts. Tests build rows with entry(), fill the cache's notifications
 * map directly, open the activity through listWith(), and then drive taps, swipes and menu clicks.
 * tearDown resets the singleton and the shadow's rows so that no state carries over into the next
 * test.
 */
package app.notification.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;
import app.applocker.android.receiver.AppCoreReceiver;
import app.applocker.android.service.MyNotificationService;
import app.applocker.android.ui.applist.LockHelper;
import app.applocker.android.ui.common.helpers.NotificationHelper;
import app.applocker.android.ui.notice.activity.NoticeMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Hidden notifications. The lock list and the cache rows live in the database, which can't be created
 * (empty hidden table names, DatabaseHelper.kt:17): RecentDatabase hands out no database, so
 * MyNotificationService.onNotificationPosted ends at its lock-list check (the hidden "notification lock" key is not in
 * the empty lock list) and EntryDao.queryAll lists nothing. The tests begin past those points: the
 * cached rows come in where NoticeMainActivity.refreshList receives what EntryDao.queryAll read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationTest.CacheRows.class)
public class NotificationTest {

    @Implements(EntryDao.class)
    public static class CacheRows {
        /**
         * Static, so it is shared by all tests; a test assigns it before building an activity, and
         * tearDown swaps in a new empty list.
         */
        static List<CacheEntry> rows = new ArrayList<>();

        @Implementation
        protected static ArrayList<CacheEntry> queryAll() {
            return new ArrayList<>(rows);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Dropping the static instance keeps this test's notifications and listeners out of the
        // next test's cache.
        NotificationCache.instance = null;
        CacheRows.rows = new ArrayList<>();
    }

    /**
     * A FutureTask queued last on the serial executor runs only after every task queued before it,
     * so its completion means their background work is done; idling the main looper then runs the
     * result steps they posted. If the wait passes ten seconds, get throws TimeoutException and
     * the test fails. Tasks that are queued from inside a result step are not covered by a single
     * call.
     */
    private static void waitForTasks() throws Exception {
        // the cache's tasks run one after another on the serial executor, then report on the main thread
        FutureTask<Object> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The key is also the stem of the cache file name. For example, key "a|1" gives fileName
     * "a|1.png" and text "Text a|1", stamped with the current time.
     */
    private CacheEntry entry(String key) {
        CacheEntry entry = new CacheEntry();
        entry.key = key;
        entry.title = app.getPackageName();
        entry.packageName = "Title " + key;
        entry.text = "Text " + key;
        entry.timestamp = System.currentTimeMillis();
        entry.fileName = key + ".png";
        return entry;
    }

    /**
     * The 4x4 ARGB large icon gives the save task a bitmap to write, and the content intent wraps
     * open so a test can recognise it when it is started. FLAG_IMMUTABLE is required for
     * PendingIntents on recent API levels.
     */
    private Notification notification(Intent open) {
        Notification notification = new Notification();
        notification.largeIcon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        notification.contentIntent = PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE);
        return notification;
    }

    /**
     * Wraps the notification as if pkg had posted it with id 5, under this process's uid and user,
     * with no tag and no override group key, and with the current post time.
     */
    private StatusBarNotification posted(String pkg, Notification notification) {
        return new StatusBarNotification(pkg, pkg, 5, null, Process.myUid(), 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /**
     * Arrays.asList gives a fixed-size list, but queryAll copies it before the activity sees it.
     * setup() takes the activity through create, start, resume and visible. Measuring and laying
     * out the list at 480x800 by hand makes it bind its rows now, so that getChildAt and
     * findViewHolderForAdapterPosition can find them.
     */
    private NoticeMainActivity listWith(CacheEntry... entries) {
        CacheRows.rows = Arrays.asList(entries);
        NoticeMainActivity activity = Robolectric.buildActivity(NoticeMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(2131296801);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return activity;
    }

    @Test
    public void lockedAppNotificationIsCachedWithItsIcon() throws Exception {
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        NotificationCache cache = NotificationCache.getInstance();
        // setupService runs onCreate, which this test expects to register the service with the
        // cache.
        assertTrue(cache.listeners.contains(service));
        CacheEntry entry = entry("a|1");
        Notification notification = notification(new Intent(Intent.ACTION_VIEW));
        // what onNotificationPosted hands on for a locked app (past its lock-list check)
        cache.new SaveEntryTask(entry, notification).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        waitForTasks();
        // The cache keeps the same Notification object under the entry key, not a copy.
        assertSame(notification, cache.notifications.get("a|1"));
        // The icon was written to the path that the entry derives from its fileName.
        assertTrue(new File(entry.getCachePath(app)).length() > 0);
    }

    @Test
    public void summaryRefreshStopsWithTheService() throws Exception {
        // Only create() is called, and the controller is kept so the test can destroy the service
        // through it later.
        ServiceController<MyNotificationService> controller = Robolectric.buildService(MyNotificationService.class).create();
        MyNotificationService service = controller.get();
        // what refreshNotifications hands on for cached rows (behind its read of the hidden table, :78)
        service.new NotificationBuilderTask(new ArrayList<>(List.of(entry("a|1"))), false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        waitForTasks();
        // Once the builder task has finished, a refresh runnable is pending on refreshHandler;
        // destroying the service is expected to remove it.
        assertTrue(service.refreshHandler.hasCallbacks(service.refreshRunnable));
        controller.destroy();
        assertFalse(service.refreshHandler.hasCallbacks(service.refreshRunnable));
    }

    @Test
    public void notificationOfAnUnlockedAppStays() {
        MyNotificationService service = Robolectric.setupService(MyNotificationService.class);
        // returns at :138; a locked app could not make the filter at :140 decide either: with the lock list
        // always empty (no database) it is never reached, and its hidden prefix "" matches every package
        service.onNotificationPosted(posted("com.other.app", notification(new Intent())));
        // Runs anything the call posted to the main thread before the cache is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NotificationCache.getInstance().notifications.isEmpty());
    }

    @Test
    public void listShowsHiddenNotifications() {
        // With no rows, the view under this id is visible; with the two rows below, it is gone.
        NoticeMainActivity activity = listWith();
        assertEquals(View.VISIBLE, activity.findViewById(2131296609).getVisibility());
        // A second activity is built over two rows. Its children bind in row order, so child 0
        // belongs to a|1 and child 1 to b|2.
        activity = listWith(entry("a|1"), entry("b|2"));
        RecyclerView list = activity.findViewById(2131296801);
        assertEquals(2, list.getChildCount());
        assertEquals("Title a|1", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Text b|2", ((TextView) list.getChildAt(1).findViewById(R.id.subtitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(2131296609).getVisibility());
    }

    @Test
    public void tappingARowOpensTheNotificationAndDropsIt() throws Exception {
        // An explicit intent whose action the assertion can pick out among the started activities.
        Intent open = new Intent(app, NoticeMainActivity.class).setAction("open.it");
        CacheEntry entry = entry("a|1");
        // The cache must already hold a notification under this key, because the tap is expected
        // to send that notification's content intent.
        NotificationCache.getInstance().notifications.put(entry.key, notification(open));
        NoticeMainActivity activity = listWith(entry);
        RecyclerView list = activity.findViewById(2131296801);
        // Clears any activity started while the list came up, so the next started activity is the
        // one from the tap.
        shadowOf(app).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        // The removal runs on the serial executor; waiting for it lets the cache entry drop before
        // the asserts run.
        waitForTasks();
        assertEquals("open.it", shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(activity.getAdapter().items.isEmpty());
        assertNull(NotificationCache.getInstance().notifications.get("a|1"));
    }

    @Test
    public void swipingARowRemovesThatEntry() throws Exception {
        CacheEntry first = entry("a|1");
        CacheEntry second = entry("b|2");
        NotificationCache.getInstance().notifications.put(first.key, notification(new Intent()));
        NotificationCache.getInstance().notifications.put(second.key, notification(new Intent()));
        NoticeMainActivity activity = listWith(first, second);
        RecyclerView list = activity.findViewById(2131296801);
        // Calls the swipe callback directly instead of simulating a drag. Position 1 is the second
        // row, b|2.
        activity.getTouchCallback().onSwiped(list.findViewHolderForAdapterPosition(1), ItemTouchHelper.LEFT);
        waitForTasks();
        assertEquals(1, activity.getAdapter().items.size());
        // The item that remains is the same object as first, so only the swiped position was
        // removed.
        assertSame(first, activity.getAdapter().items.get(0));
        assertNull(NotificationCache.getInstance().notifications.get("b|2"));
        assertTrue(NotificationCache.getInstance().notifications.containsKey("a|1"));
    }

    @Test
    public void clearAllEmptiesListAndCache() throws Exception {
        CacheEntry entry = entry("a|1");
        NotificationCache.getInstance().notifications.put(entry.key, notification(new Intent()));
        NoticeMainActivity activity = listWith(entry);
        // clickMenuItem returns true only when the activity handled that menu id.
        assertTrue(shadowOf(activity).clickMenuItem(2131296318));
        // Gives one second of main-looper time to the delayed work the click started, such as
        // whatever getAnimating reports on, before the background clear is drained.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitForTasks();
        assertTrue(activity.getAdapter().items.isEmpty());
        assertTrue(NotificationCache.getInstance().notifications.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(2131296609).getVisibility());
        assertFalse(activity.getAnimating());
    }

    @Test
    public void statusNotificationIsCancelledWhenOffAndStopsWhenOn() {
        // switch off (what MainActivity finds at start): cancelled, nothing posted
        NotificationHelper.instance.showOrCancelNotification(app);
        // Robolectric's NotificationManager shadow records every posted notification, so an empty
        // list means nothing was posted.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        // switch on: NotificationHelper.java:107 reads a long under the empty key its boolean sits under
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", true).commit();
        assertThrows(ClassCastException.class, () -> NotificationHelper.instance.showOrCancelNotification(app));
    }

    @Test
    public void quickActionReachesTheReceiverAndTheSwitchHandler() {
        // Collects every intent that LocalBroadcastManager delivers for the filter's action.
        List<Intent> local = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, new IntentFilter(""));
        // the quick action's broadcast (NotificationHelper:139-143): switch to lock set -3
        Intent action = new Intent("").putExtra("", -3L);
        // The receiver is called directly rather than through a system broadcast.
        new AppCoreReceiver().onReceive(app, action);
        // LocalBroadcastManager delivers on the main looper, so idling it is what makes the
        // forwarded intent arrive.
        shadowOf(Looper.getMainLooper()).idle();
        // every hidden action is "": the first branch (AppCoreReceiver.java:38) forwards it locally
        assertEquals(1, local.size());
        // past the receiver, the switch handler: without the database no lock set is restored, nothing announced
        local.clear();
        // The same intent is now handed straight to LockHelper's handler.
        LockHelper.instance.handleIntent(app, action);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(local.isEmpty());
        // No toast was shown either.
        assertNull(ShadowToast.getLatestToast());
    }
}
