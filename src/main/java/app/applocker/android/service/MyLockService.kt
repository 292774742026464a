/*
 * Two sources feed one path. Accessibility reports call onForegroundChanged directly, and poll,
 * re-posted every 300 ms, reads the newest foreground usage event while LockMonitor reports no
 * service running. onForegroundChanged stamps the app being left through leave, then decide either
 * lets the new app through from unlockedPackages or calls showLockFor. syncUnlocked turns a lock
 * that vanished while its app stayed current into an unlocked entry. Screen-off empties the
 * unlocked map, and screen-on forces an immediate recheck.
 */
package app.applocker.android.service

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import app.applocker.android.receiver.AppCoreReceiver
import app.applocker.android.ui.common.helpers.NotificationHelper
import app.applocker.android.ui.common.kernel.LockManager
import app.applocker.android.ui.lock.activity.LockActivity
import app.applocker.base.base.service.BaseService
import app.applocker.state.LockMonitor
import app.permission.PermissionHelper

/**
 * The lock guard, a foreground service. It learns which app is in front (from
 * MyAccessibilityService through [onForegroundChanged], or by reading the usage events when
 * the accessibility service is off) and shows the lock (LockManager overlay, else
 * LockActivity) when a locked app comes to the front, unless that app was unlocked and left
 * less than the relock delay ago ("short exit", LockMonitor.timeoutEnabled/timeoutMillis).
 */
class MyLockService : BaseService() {

    /** True once the guard notification is posted with startForeground. */
    @JvmField
    var foregroundStarted = false

    /** Cleared by AppLockHelper.resetLockState after a change of the locked apps. */
    @JvmField
    var adminPending = false

    /** When a lock was last shown (LockManager also stamps it). */
    @JvmField
    var lastLockTime = 0L

    /** Orientation of the screen, followed in onConfigurationChanged. */
    var isLandscape = false

    val currentIsLandscape: Boolean
        get() = isLandscape

    /** The app in front as last handled (our own screens are skipped). */
    private var currentPackage = ""

    /** The last app reported in front, our own included. */
    private var lastForegroundPackage = ""

    /** The app whose lock is on screen. */
    private var lockedPackage = ""

    /** Unlocked apps: time each was left, [IN_FRONT] while still in front. */
    private val unlockedPackages = HashMap<String, Long>()

    /** Last app seen in the usage events (polling mode). */
    private var lastPolledPackage = ""

    /**
     * The screen receiver is always registered. The package receiver is registered only on Android
     * 8+, and the flag records this so onDestroy unregisters only what was registered.
     */
    private val screenReceiver = ScreenReceiver(this)
    private val packageReceiver = AppCoreReceiver()
    private var packageReceiverRegistered = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so getInstance and startServiceIfNeeded find the service at
        // once.
        instance = this
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Called early because a service begun with startForegroundService must call
        // startForeground within a short time, or the system stops it.
        startForegroundGuard()
        LockMonitor.instance.refresh(this)
        LockManager.instance.refreshAllowedPackages()

        val screenFilter = IntentFilter()
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF)
        screenFilter.addAction(Intent.ACTION_SCREEN_ON)
        screenFilter.addAction(Intent.ACTION_USER_PRESENT)
        // Package broadcasts no longer reach manifest receivers (Android 8+)
        val packageFilter = IntentFilter()
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        packageFilter.addDataScheme("package")
        // A failed registration is ignored, and the guard then runs without screen or package
        // events.
        try {
            registerReceiver(screenReceiver, screenFilter)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(packageReceiver, packageFilter)
                packageReceiverRegistered = true
            }
        } catch (ignored: Throwable) {
        }
        // The first poll runs 300 ms after creation, and every poll re-posts itself.
        schedulePoll(POLL_INTERVAL)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundGuard()
        // START_STICKY has the system recreate the service after it is killed. Every start call
        // also lands here, which is how start reloads the lists of a running service.
        refresh()
        return START_STICKY
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    override fun onDestroy() {
        // Cancels pending polls and rechecks, so none of them runs after destruction.
        handler.removeCallbacksAndMessages(null)
        try {
            unregisterReceiver(screenReceiver)
            if (packageReceiverRegistered) {
                packageReceiverRegistered = false
                unregisterReceiver(packageReceiver)
            }
        } catch (ignored: Throwable) {
        }
        // Cleared only while it still points here, so a newer instance is not lost.
        if (instance === this) {
            instance = null
        }
        foregroundStarted = false
        super.onDestroy()
    }

    /** Posts the guard notification and makes the service a foreground service. */
    fun startForegroundGuard() {
        try {
            startForeground(NOTIFICATION_ID, NotificationHelper.INSTANCE.createNotification(this))
            foregroundStarted = true
        } catch (ignored: Throwable) {
        }
    }

    /** Reloads the locked apps and the lock settings. */
    fun refresh() {
        LockMonitor.instance.refresh(this)
        LockManager.instance.refreshAllowedPackages()
    }

    /**
     * An app came to the front (from the accessibility service, or the usage events).
     * System windows and our own screens do not change the app in front.
     */
    fun onForegroundChanged(pkg: String, className: String, systemWindow: Boolean) {
        if (systemWindow || pkg.isEmpty()) return
        // lastForegroundPackage takes our own package too, so recheck knows our screen is in
        // front. currentPackage does not, so the locked app stays current under LockActivity.
        // Example: app A is locked, LockActivity unlocks it, and A returns. syncUnlocked marks A
        // IN_FRONT, and A == currentPackage then returns without a new lock.
        lastForegroundPackage = pkg
        if (pkg == packageName) return
        syncUnlocked()
        if (pkg == currentPackage) return
        // The app being left gets its leave time, if it was unlocked and in front.
        leave(currentPackage)
        currentPackage = pkg
        decide(pkg)
    }

    /** Our own screen is in front: the app before it was left; decide anew when it returns. */
    fun clearCurrentState() {
        syncUnlocked()
        leave(currentPackage)
        currentPackage = ""
    }

    /**
     * Checks the app in front again after [delayMillis]; with [force] the app is decided
     * anew, and a lock screen that was put aside while its app came back is shown again.
     */
    fun scheduleDelayed(delayMillis: Int, force: Boolean) {
        postDelayed(MSG_RECHECK, delayMillis.toLong()) { recheck(force) }
    }

    /**
     * Replays the last reported app through the normal path. Nothing reported, or our own screen
     * in front, ends it at once.
     */
    private fun recheck(force: Boolean) {
        val pkg = lastForegroundPackage
        if (pkg.isEmpty() || pkg == packageName) return
        syncUnlocked()
        val manager = LockManager.instance
        // The locked app is still in front. Only a forced recheck acts, re-showing a lock whose
        // overlay is gone while LockActivity exists and is not busy.
        if (pkg == lockedPackage) {
            if (force && manager.overlay == null && manager.lockActivity != null && !manager.isLockActivityBusy()) {
                showLockFor(pkg)
            }
            return
        }
        // Clearing currentPackage defeats the pkg == currentPackage early return, so decide runs
        // again even for the same app.
        if (force) {
            currentPackage = ""
        }
        onForegroundChanged(pkg, "", false)
    }

    private fun decide(pkg: String) {
        val manager = LockManager.instance
        if (pkg == lockedPackage) {
            if (manager.overlay == null && manager.lockActivity == null) {
                // Back in front after its lock went away: unlocked
                lockedPackage = ""
                unlockedPackages[pkg] = IN_FRONT
            }
            return
        }
        if (lockedPackage.isNotEmpty()) {
            // The locked app was left without unlocking
            lockedPackage = ""
            manager.dismissLock()
        }
        // A package for which isAllowedPackage is false is never locked here.
        if (!manager.isAllowedPackage(pkg)) return
        val leftAt = unlockedPackages[pkg]
        if (leftAt != null) {
            val monitor = LockMonitor.instance
            // IN_FRONT means the app has not been left since its unlock. Otherwise the relock
            // window applies. Example: with a 5000 ms timeout, an app left at 10 000 and back at
            // 13 000 has an age of 3000, which is under 5000, so there is no lock. Back at 16 000
            // the age is 6000, so the entry is dropped and the lock shows. With the timeout off,
            // every return locks.
            if (leftAt == IN_FRONT ||
                (monitor.timeoutEnabled && System.currentTimeMillis() - leftAt < monitor.timeoutMillis)
            ) {
                unlockedPackages[pkg] = IN_FRONT
                return
            }
            unlockedPackages.remove(pkg)
        }
        showLockFor(pkg)
    }

    /** The lock went off screen while its app stayed in front: the user unlocked it. */
    private fun syncUnlocked() {
        val pkg = lockedPackage
        // Acts only while the locked app is still the current one. If the user left that app
        // instead, decide has already cleared lockedPackage.
        if (pkg.isEmpty() || pkg != currentPackage) return
        val manager = LockManager.instance
        if (manager.overlay == null && manager.lockActivity == null) {
            lockedPackage = ""
            unlockedPackages[pkg] = IN_FRONT
        }
    }

    private fun leave(pkg: String) {
        // Turns the IN_FRONT marker into the leave time that starts the relock window. Apps never
        // unlocked have no entry and stay out of the map.
        if (pkg.isNotEmpty() && unlockedPackages[pkg] == IN_FRONT) {
            unlockedPackages[pkg] = System.currentTimeMillis()
        }
    }

    private fun showLockFor(pkg: String) {
        lockedPackage = pkg
        // Stamped before the lock is shown. The overlay needs draw-over-apps permission; without
        // it, LockActivity is used.
        lastLockTime = System.currentTimeMillis()
        if (PermissionHelper.instance.canDrawOverlays(this)) {
            LockManager.instance.showLock(this, pkg, false, false)
        } else {
            LockActivity.start(this, pkg)
        }
    }

    private fun onScreenOff() {
        // Every unlocked app locks again
        unlockedPackages.clear()
    }

    private fun schedulePoll(delayMillis: Long) {
        postDelayed(MSG_POLL, delayMillis) { poll() }
    }

    /** Without the accessibility service, reads the app in front from the usage events. */
    private fun poll() {
        try {
            // Runs on every tick in either mode, so an unlock is noticed within one interval.
            syncUnlocked()
            // The usage query runs only when LockMonitor.serviceRunning is false, the screen is
            // interactive, and usage access is allowed.
            if (!LockMonitor.instance.serviceRunning && isInteractive() &&
                PermissionHelper.instance.checkOpAllowed(this)
            ) {
                val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
                if (usageStatsManager != null) {
                    val now = System.currentTimeMillis()
                    // Reads events from the last 10 s, and the loop keeps the last
                    // MOVE_TO_FOREGROUND, which is the newest app brought to the front. With none
                    // in that window, pkg stays empty and nothing is reported.
                    val events = usageStatsManager.queryEvents(now - 10000L, now)
                    val event = UsageEvents.Event()
                    var pkg = ""
                    var cls = ""
                    while (events.hasNextEvent()) {
                        events.getNextEvent(event)
                        @Suppress("DEPRECATION")
                        if (event.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                            pkg = event.packageName ?: ""
                            cls = event.className ?: ""
                        }
                    }
                    // Only a change is reported, so the same app is not passed in every 300 ms.
                    if (pkg.isNotEmpty() && pkg != lastPolledPackage) {
                        lastPolledPackage = pkg
                        onForegroundChanged(pkg, cls, false)
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
        // Rescheduled outside the try, so a failing query does not stop the polling.
        schedulePoll(POLL_INTERVAL)
    }

    private fun isInteractive(): Boolean {
        // Without a PowerManager, the screen is taken as on.
        val powerManager = getSystemService(Context.POWER_SERVICE) as? PowerManager ?: return true
        return powerManager.isInteractive
    }

    class ScreenReceiver(private val service: MyLockService) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> service.onScreenOff()
                Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT -> {
                    // Clearing lastPolledPackage lets the next poll report the app in front even
                    // if it has not changed. The forced recheck decides it anew at once, and after
                    // a screen-off that emptied the unlocks, that shows the lock again.
                    service.lastPolledPackage = ""
                    service.scheduleDelayed(0, true)
                }
            }
        }
    }

    companion object {
        private const val NOTIFICATION_ID = 1001
        private const val MSG_POLL = 1
        private const val MSG_RECHECK = 2
        private const val POLL_INTERVAL = 300L
        /**
         * Sentinel leave time for an unlocked app that is still in front. decide tests for it by
         * equality before any subtraction.
         */
        private const val IN_FRONT = Long.MAX_VALUE

        @JvmField
        var instance: MyLockService? = null

        @JvmStatic
        fun getInstance(): MyLockService? = instance

        /**
         * True while an instance is alive in this process.
         */
        @JvmStatic
        fun isServiceRunning(context: Context): Boolean = instance != null

        /** Starts the service (or has the running one reload its lists). */
        @JvmStatic
        fun start(context: Context) {
            // Android 8+ needs startForegroundService for a start from the background. A refused
            // start is swallowed, and the service then does not run.
            try {
                val intent = Intent(context, MyLockService::class.java)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (ignored: Throwable) {
            }
        }

        /** Starts the service when it is not running; a running one reloads its lists. */
        @JvmStatic
        fun startServiceIfNeeded(context: Context) {
            val service = instance
            if (service == null) {
                start(context)
            } else {
                service.refresh()
            }
        }

        /**
         * Unlike startServiceIfNeeded, this leaves a running service as it is.
         */
        @JvmStatic
        fun startIfNotRunning(context: Context) {
            if (instance == null) {
                start(context)
            }
        }
    }
}
