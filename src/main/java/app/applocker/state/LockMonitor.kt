/*
 * Keeps one shared snapshot of app-lock state: permission flags, whether the accessibility service
 * is running, and settings read from preferences, all held in public mutable fields. refresh
 * re-reads all of these at once. Each updater task re-checks one permission and then notifies the
 * registered listeners. The single instance and the listener and package lists are created lazily,
 * and nothing here locks the fields or lists.
 */
package app.applocker.state

import android.app.ActivityManager
import android.content.Context
import androidx.preference.PreferenceManager
import app.ads.StringCipher
import app.applocker.android.service.MyAccessibilityService
import app.permission.PermissionHelper
import app.permission.RunningServiceComparator

class LockMonitor {

    /**
     * シンプルな状態監視リスナー
     */
    interface LockStateListener {
        /**
         * Called by UsageAccessUpdater after the usage-access flag has been re-read.
         */
        fun onLockStateChanged()
        /**
         * Called by OverlayPermissionUpdater after the overlay flag has been re-read.
         */
        fun onServiceStateChanged()
    }

    @JvmField
    var enabled = false

    @JvmField
    var checked = false

    @JvmField
    var usageAccessGranted = false

    @JvmField
    var overlayGranted = false

    @JvmField
    var serviceRunning = false

    /** Fingerprint unlock switched on (a boolean preference). */
    @JvmField
    var fingerprintEnabled = false

    @JvmField
    var timeoutEnabled = false

    /**
     * Milliseconds from timeoutFor; refresh treats 0 as no timeout.
     */
    @JvmField
    var timeoutMillis = 0

    @JvmField
    var vibrate = false

    @JvmField
    var notificationsEnabled = false

    @JvmField
    var locked = false

    /**
     * -1 means no app; OverlayPermissionUpdater sets it back to -1 once overlay permission is
     * granted.
     */
    @JvmField
    var lockedAppIndex = -1

    /** Set while a password reset is being confirmed. */
    @JvmField
    var resetInProgress = false

    /** Set when the app itself removes its device admin. */
    @JvmField
    var skipLockCheck = false

    /** The "lock screen info" switch of the advanced settings. */
    @JvmField
    var lockscreenInfoEnabled = false

    /**
     * Starts empty; the updaters loop over it with an ArrayList iterator, so a callback that adds
     * or removes a listener fails that loop with ConcurrentModificationException.
     */
    val listeners by lazy(ListenersInit)

    val isServiceRunning: Boolean
        get() = serviceRunning

    /**
     * 使用状況アクセス監視タスク
     */
    class UsageAccessUpdater(
        private val monitor: LockMonitor,
        private val context: Context
    ) :
        () -> Unit {
        /**
         * Stores the fresh permission result first, so every listener reads the new flag.
         */
        override fun invoke() {
            monitor.usageAccessGranted = PermissionHelper.instance.checkOpAllowed(context)
            StringBuilder().append(StringCipher.decode("")).append(monitor.usageAccessGranted)
            for (listener in monitor.listeners)
                listener.onLockStateChanged()
        }
    }

    /**
     * オーバーレイ権限監視タスク
     */
    class OverlayPermissionUpdater(
        private val monitor: LockMonitor,
        private val context: Context
    ) : () -> Unit {
        /**
         * Listeners run before the index reset, so during the callback they still see the old
         * lockedAppIndex.
         */
        override fun invoke() {
            monitor.overlayGranted = PermissionHelper.instance.canDrawOverlays(context)
            StringBuilder().append(StringCipher.decode("")).append(monitor.overlayGranted)
            for (listener in monitor.listeners)
                listener.onServiceStateChanged()
            if (monitor.overlayGranted) monitor.lockedAppIndex = -1
        }
    }

    val lockedPackages by lazy(LockedPackagesInit)

    /**
     * Leaves enabled, checked, locked and the other flags untouched. timeoutEnabled is computed
     * from timeoutMillis, so it must stay after that step.
     */
    fun refresh(context: Context) {
        usageAccessGranted = PermissionHelper.instance.checkOpAllowed(context)
        overlayGranted = PermissionHelper.instance.canDrawOverlays(context)
        // アクセシビリティサービスが有効で、かつ実行中かどうか
        serviceRunning = run {
            // Being enabled in settings is not enough; the service must also be listed as running.
            if (!MyAccessibilityService.isServiceEnabled(context)) return@run false

            val serviceName = MyAccessibilityService::class.java.name.takeUnless {
                "" == it
            } ?: return@run false

            val activityManager = context.getSystemService(StringCipher.decode("")) as? ActivityManager

            // A missing ActivityManager or a null list makes the chain null, and "== true" turns
            // that into false. The sort does not change what any() finds.
            return@run activityManager?.getRunningServices(Int.MAX_VALUE)?.apply {
                sortWith(RunningServiceComparator.INSTANCE)
            }?.any { it.service.className == serviceName } == true
        }
        fingerprintEnabled =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decode(""), false)
        val defaultTime = StringCipher.decode("")
        // The stored string falls back to defaultTime when the key is absent or the value is null.
        timeoutMillis = timeoutFor(
            PreferenceManager.getDefaultSharedPreferences(context).getString(
                StringCipher.decode(""),
                defaultTime
            ) ?: defaultTime)
        timeoutEnabled = timeoutMillis > 0
        vibrate =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decode(""), false)
    }

    /**
     * The first matching branch wins, and an unmatched string gives 0, so refresh then sets
     * timeoutEnabled to false. The Int.MAX_VALUE branch gives a timeout that is enabled but
     * practically never runs out.
     */
    fun timeoutFor(value: String): Int {
        return when (value) {
            StringCipher.decode("") -> 15_000
            StringCipher.decode("") -> 30_000
            StringCipher.decode("") -> 60_000
            StringCipher.decode("") -> 300_000
            StringCipher.decode("") -> Int.MAX_VALUE
            StringCipher.decode("") -> 180_000
            else -> 0
        }
    }

    companion object MonitorHolder {

        private val MonitorFactory: () -> LockMonitor = ::LockMonitor

        /**
         * Uses the default synchronized lazy mode, so concurrent first calls share one
         * LockMonitor.
         */
        private val lazyInstance: Lazy<LockMonitor> = lazy(MonitorFactory)

        @JvmStatic
        @get:JvmName("getLockMonitor")
        val instance by lazyInstance

        /**
         * getInstance, get and instance all return the same lazy object.
         */
        @JvmStatic
        fun getInstance(): LockMonitor = instance

        fun get(): LockMonitor = instance

        /** The holder itself, as `LockMonitor.holder`. */
        @JvmField
        val holder = this
    }

    /**
     * Used as lazy initializers, so each list is built empty on its first read.
     */
    private object ListenersInit : () -> ArrayList<LockStateListener> {

        override fun invoke(): ArrayList<LockStateListener> = ArrayList()
    }

    private object LockedPackagesInit : () -> ArrayList<String> {
        override fun invoke(): ArrayList<String> = ArrayList()
    }

}
