/*
 * Shows a lock screen over other apps, either as a full-screen overlay window or through lock
 * activities, and drives fingerprint authentication for it. One lazily created singleton keeps
 * shared state: the current lock view, the overlay, the lock and fingerprint activities, the
 * authenticator and three package lists filled at construction. A typical path is showLock, which
 * attaches a lock view and calls scheduleLock; that calls applyLockState or posts handler message
 * 10 to open the fingerprint activity. The authenticator then reports back through the callbacks
 * at the end of the class, and onSuccess hides the overlay after a delay. dismissLock tears all of
 * this down, and local broadcasts either refresh the allowed list or drop the cached lock view.
 */
package app.applocker.android.ui.common.kernel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.applocker.android.MyApplication
import app.applocker.android.service.MyLockService
import app.applocker.android.ui.lock.activity.FingerprintLockActivity
import app.applocker.android.ui.lock.activity.LockActivity
import app.applocker.android.ui.lock.widget.common.AbstractLockView
import app.applocker.android.ui.lock.widget.common.PasswordLockView
import app.applocker.android.ui.lock.widget.common.PatternUnlockView
import app.handler.HandlerBase
import app.ui.util.AndroidUtils
import app.ads.StringCipher
import app.applocker.state.AppContextHolder
import app.applocker.state.LockMonitor
import app.model.db.RecentDatabase
import app.fingerprint.BaseFingerprintAuthenticator
import app.fingerprint.FingerprintAuthenticator
import app.fingerprint.PlatformFingerprintAuthenticator
import app.fingerprint.FingerprintListener
import app.applocker.android.ui.common.helpers.LocalBroadcastHelper
import app.applocker.android.ui.common.helpers.TextCipher
import app.overlay.FullScreenOverlay
import app.ads.callback.AppLockItemListener
import app.util.AppHelpers

/**
 * The same instance is the listener for lock-view events, the fingerprint callback and the handler
 * whose dispatchMessage is overridden below, so every event ends up changing this object's fields.
 */
class LockManager : HandlerBase(), AppLockItemListener, FingerprintListener {
    /**
     * Reused across showLock calls; the broadcast receiver clears it, so the next call builds a
     * new view and re-reads the preferences that choose its type.
     */
    var lockView: AbstractLockView? = null
    var lockActivity: LockActivity? = null
    var fingerprintActivity: FingerprintLockActivity? = null
    /**
     * Non-null only after showLock created an overlay; if adding the window throws, it is reset to
     * null so a later call tries again.
     */
    var overlay: FullScreenOverlay? = null
    /**
     * Created on demand in applyLockState and discarded by releaseSystemLockHelper, so one
     * instance exists per release cycle.
     */
    var systemLockHelper: BaseFingerprintAuthenticator? = null
    /**
     * Holds the Lazy itself rather than delegating, so getApplication reads .value on each call.
     */
    private val appProvider = lazy {
        MyApplication.getInstance()
    }
    /**
     * Rebuilt by refreshAllowedPackages, which clears and refills this same list object;
     * isAllowedPackage only checks membership.
     */
    val allowedPackages by lazy { arrayListOf<String>() }
    /**
     * Filled once in init with the package of each activity that the query intent resolves, minus
     * one excluded name.
     */
    val resolvedPackages by lazy { arrayListOf<String>() }
    /**
     * Filled only on API levels above 28; on older devices it stays empty, and
     * getProtectedPackages hands out this same mutable list.
     */
    val exemptPackages by lazy { arrayListOf<String>() }

    /**
     * Runs once, on first access to instance. It registers the receiver, then fills the three
     * lists in order.
     */
    init {
        val broadcastReceiver = MyLockBroadcastReceiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(StringCipher.decode(""))
        intentFilter.addAction(StringCipher.decode(""))
        intentFilter.addAction(StringCipher.decode(""))
        intentFilter.addAction(StringCipher.decode(""))
        intentFilter.addAction(StringCipher.decode(""))
        intentFilter.addAction(StringCipher.decode(""))

        // A failed registration is ignored, so the manager still works but never resets lockView
        // or refreshes the allowed list on broadcasts.
        try {
            LocalBroadcastManager.getInstance(AppContextHolder.application)
                .registerReceiver(broadcastReceiver, intentFilter)
        } catch (e: Throwable) {
        }
        refreshAllowedPackages()
        resolvedPackages.apply {
            clear()
            val packages = arrayListOf<String>()
            val queryIntent = Intent(StringCipher.decode(""))
            queryIntent.addCategory(StringCipher.decode(""))
            // Flags 0 means no extra match filtering; each resolved entry contributes its package,
            // duplicates included.
            val resolveInfos: MutableList<ResolveInfo> =
                getApplication().packageManager.queryIntentActivities(queryIntent, 0)
            for (resolveInfo in resolveInfos) {
                packages.add(resolveInfo.activityInfo.packageName)
            }
            packages.remove(StringCipher.decode(""))
            addAll(packages)
        }
        exemptPackages.apply {
            clear()
            val packages = arrayListOf<String>()
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                try {
                    // The stored string is split and empty pieces are skipped; any failure while
                    // reading is ignored, so the three fixed names below are still added.
                    PreferenceManager.getDefaultSharedPreferences(getApplication())
                        .getString(StringCipher.decode(""), "")?.split(StringCipher.decode(""))
                        ?.forEach {
                            if (it.isNotEmpty()) {
                                packages.add(it)
                            }
                        }
                } catch (e: Throwable) {
                }
                packages.add(StringCipher.decode(""))
                packages.add(StringCipher.decode(""))
                packages.add(StringCipher.decode(""))
            }
            addAll(packages)
        }
    }

    companion object {
        /**
         * The lazy delegate is synchronized by default, so concurrent first calls still create one
         * LockManager; the getter is exposed to Java as get().
         */
        @get:JvmName("get")
        val instance by lazy { LockManager() }

        @JvmStatic
        fun getInstance(): LockManager = instance

        /** The companion itself, as `LockManager.holder` / `LockManager.companion`. */
        @JvmField
        val holder = this

        @JvmField
        val companion = this
    }

    /**
     * Posted 400 ms after a fingerprint success; it reads lockView at run time and does nothing if
     * it has been cleared meanwhile.
     */
    class DelayedLockRunnable(private val manager: LockManager) : Runnable {
        override fun run() {
            manager.lockView?.hideOverlay() ?: return
        }
    }


    /**
     * Creates the view only when none is cached. PasswordLockView is chosen when the key is
     * present and not both the flag is true and the secret is non-empty. Examples: key present
     * with flag false gives password; key present, flag true and secret non-empty gives pattern;
     * key absent gives pattern.
     */
    fun getOrCreateLockView(
        context: Context,
        packageName: String,
        needRemove: Boolean
    ): AbstractLockView {
        var lockView: AbstractLockView? = this.lockView
        if (lockView == null) {
            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .contains(StringCipher.decode("")) && !(PreferenceManager.getDefaultSharedPreferences(
                    context
                ).getBoolean(StringCipher.decode(""), false) && TextCipher.instance.loadDecryptedSecret(
                    context
                ).isNotEmpty())
            ) {
                lockView = PasswordLockView(context)
            } else {
                lockView = PatternUnlockView(context)
            }
            // Routes the view's unlock and toggle events back into this manager.
            lockView.listener = this
        } else if (needRemove) {
            // Detaches a reused view so it can be added to a new parent without a conflict.
            AppHelpers.removeFromParent(lockView)
        }
        lockView.lockPkg = packageName
        this.lockView = lockView
        return lockView
    }

    /**
     * Drops pending messages 10 and 11 after the UI is torn down, so a delayed fingerprint screen
     * cannot open after dismissal.
     */
    fun dismissLock() {
        overlay?.removeOverlay()
        overlay = null
        lockActivity?.finishAffinity()
        releaseSystemLockHelper()
        fingerprintActivity?.finish()

        handler.removeMessages(10)
        handler.removeMessages(11)
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decode(""))
    }

    /**
     * There are three cases: no overlay builds one; an overlay without a cached view reuses or
     * replaces its child; both present only retarget the view. Each case ends with scheduleLock
     * and an event log.
     */
    fun showLock(context: Context, packageName: String, flag: Boolean, overlayType: Boolean) {
        // Finishes any activity-based lock first, so the overlay does not stack on top of it.
        lockActivity?.finishAffinity()
        if (overlay == null) {
            val lockView = getOrCreateLockView(context, packageName, true)
            lockView.topLayer = true
            lockView.updateToolbarVisibility(View.GONE)
            overlay = FullScreenOverlay(context)
            try {
                var landscape = false
                val service = MyLockService.instance
                // Uses the service's flag when the service exists. Otherwise both branches give
                // landscape for any orientation other than portrait.
                landscape = if (service != null) {
                    service.isLandscape
                } else {
                    val resources = (if (LockMonitor.holder.instance.overlayGranted && context.resources != null) {
                        context
                    } else {
                        context.applicationContext
                    }).resources
                    StringCipher.decode("")
                    if (LockMonitor.holder.instance.overlayGranted) {
                        resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
                    } else {
                        resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT
                    }
                }
                overlay!!.updateLayoutSize(landscape, false)
                overlay!!.frameLayout.run {
                    removeAllViews()
                    addView(lockView)
                }
                // Window type: API 30 and up uses application overlay; 26 to 29 uses presentation
                // when overlayType is true, else application overlay; below 26 uses system alert.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    overlay!!.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (overlayType) {
                        overlay!!.layoutParams.type = WindowManager.LayoutParams.TYPE_PRESENTATION
                    } else {
                        overlay!!.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    }
                } else {
                    overlay!!.layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                // If this or any earlier step throws, the catch resets overlay, while lockView
                // stays cached for the next attempt.
                overlay!!.windowManager.addView(
                    overlay!!.frameLayout,
                    overlay!!.layoutParams
                )
            } catch (e: Throwable) {
                overlay = null
            }
        } else if (lockView == null) {
            var lockView: AbstractLockView? = null
            try {
                // Returns null for an empty layout or a child of another type, and that leads to
                // creating and adding a fresh view.
                lockView = overlay!!.frameLayout.getChildAt(0) as? AbstractLockView
            } catch (e: Throwable) {
            }
            if (lockView != null) {
                lockView.lockPkg = packageName
                this.lockView = lockView
            } else {
                lockView = getOrCreateLockView(context, packageName, true)
                lockView.topLayer = true
                lockView.updateToolbarVisibility(View.GONE)
                overlay!!.frameLayout.addView(lockView)
            }
        } else {
            getOrCreateLockView(context, packageName, false)
        }
        scheduleLock(context)
        AppHelpers.logAppEvent(
            context,
            packageName,
            StringCipher.decode("")
        )
    }

    /**
     * With the service running, it calls applyLockState(false). Otherwise API 28 and up calls
     * applyLockState(true); older devices with fingerprint enabled record the time and post
     * message 10; all other cases do nothing.
     */
    fun scheduleLock(context: Context) {
        if (!LockMonitor.holder.instance.isServiceRunning) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                applyLockState(context, true)
            } else if (LockMonitor.holder.instance.fingerprintEnabled) {
                MyLockService.instance?.also {
                    it.lastLockTime = System.currentTimeMillis()
                }
                kotlin.run {
                    handler.also {
                        // Removing before sending collapses repeated calls within 50 ms into one
                        // activity launch.
                        it.removeMessages(10)
                        it.sendEmptyMessageDelayed(10, 50L)
                    }
                    return
                }
            } else {
                return
            }
        } else {
            applyLockState(context, false)
        }
    }

    // Message 10 opens the fingerprint lock screen.
    override fun dispatchMessage(msg: Message) {
        // Other message codes, including 11 which dismissLock removes, are ignored here.
        if (msg.what == 10) {
            val context: Context = getApplication()
            val intent = Intent(context, FingerprintLockActivity::class.java)
            // Required because the application context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onToggleChanged(widget: AbstractLockView, toggle: Boolean) {
        // Resizes the overlay with the toggle as the first argument, where showLock passes false
        // as the second.
        overlay?.updateLayoutSize(toggle, true)
    }

    override fun onItemDeleted(lockView: AbstractLockView) {
        try {
            // A missing target or a start failure is ignored, so the lock stays as it is.
            val intent = Intent(StringCipher.decode(""))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(StringCipher.decode(""))
            lockView.context.startActivity(intent)
        } catch (e: Throwable) {
        }
    }

    override fun onItemAdded(lockView: AbstractLockView) {
        // dismissLock already released the helper, so the following call finds null and has
        // nothing to stop.
        dismissLock()
        releaseSystemLockHelper()
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decode(""))
    }

    override fun onItemUpdated(lockView: AbstractLockView) {

    }

    override fun onItemRemoved(lockView: AbstractLockView) {
        lockView.lockPkg
    }

    override fun onItemLocked(lockView: AbstractLockView) {
    }

    /**
     * The overlay path reschedules; the activity path re-applies with show false; with neither
     * present, nothing happens.
     */
    override fun onItemUnlocked(lockView: AbstractLockView) {

        val context: Context = lockView.context
        if (overlay != null) {
            scheduleLock(context)
        } else if (lockActivity != null) {
            applyLockState(context, false)
        }
    }

    override fun onItemMoved(lockView: AbstractLockView) {
        // Stops the authenticator but keeps it, so a later applyLockState restarts the same
        // instance.
        if (LockMonitor.holder.instance.fingerprintEnabled) {
            systemLockHelper?.stop()
        }
    }

    fun isLockActivityBusy(): Boolean {
        val activity = lockActivity ?: return false
        // Returns false when there is no activity or its flag is null.
        return activity.resumedFlag?.get() ?: return false
    }

    /**
     * Does nothing while fingerprint is disabled. Otherwise it builds the platform authenticator
     * on API 28 and up and the older one below, and starts authentication on every call.
     */
    fun applyLockState(context: Context, show: Boolean = false) {
        if (LockMonitor.holder.instance.fingerprintEnabled) {
            if (systemLockHelper == null) {
                systemLockHelper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    PlatformFingerprintAuthenticator(context)
                } else {
                    FingerprintAuthenticator(context)
                }
                systemLockHelper!!.callback = this
            }
            systemLockHelper?.startAuthentication(show)
        }
    }

    fun isAllowedPackage(packageName: String): Boolean {
        return allowedPackages.contains(packageName)
    }

    fun isPackageAllowed(packageName: String): Boolean = isAllowedPackage(packageName)

    /** The packages whose unlock on the home screen is confirmed first. */
    fun getProtectedPackages(): ArrayList<String> = exemptPackages

    /** Applies the lock state again for the lock activity. */
    fun refreshLock(context: Context) {
        applyLockState(context, false)
    }

    fun releaseSystemLockHelper() {
        systemLockHelper?.stop()
        systemLockHelper = null
    }

    /**
     * Builds a local list that shadows the field. Two checks each add a pair of names, one name is
     * removed, up to three names are added from stored booleans, and a final name is dropped
     * without notification access. The removal runs last, so it also undoes a preference-based
     * addition. The field is then cleared and refilled.
     */
    fun refreshAllowedPackages() {
        val allowedPackages =
            RecentDatabase.instance.getAllNames()
        if (allowedPackages.contains(StringCipher.decode(""))) {
            allowedPackages.add(StringCipher.decode(""))
            allowedPackages.add(StringCipher.decode(""))
        }
        if (allowedPackages.contains(StringCipher.decode(""))) {
            allowedPackages.add(StringCipher.decode(""))
            allowedPackages.add(StringCipher.decode(""))
        }
        val removedPackage = StringCipher.decode("")
        if (allowedPackages.contains(removedPackage)) {
            allowedPackages.remove(removedPackage)
        }
        val firstOptionalPackage = StringCipher.decode("")
        if (getApplication().getSharedPreferences(
                StringCipher.decode(""), Context.MODE_PRIVATE
            ).getBoolean(firstOptionalPackage, false)
        ) {
            allowedPackages.add(firstOptionalPackage)
        }
        val secondOptionalPackage = StringCipher.decode("")
        if (getApplication().getSharedPreferences(
                StringCipher.decode(""), Context.MODE_PRIVATE
            ).getBoolean(secondOptionalPackage, false)
        ) {
            allowedPackages.add(secondOptionalPackage)
        }
        val thirdOptionalPackage = StringCipher.decode("")
        if (getApplication().getSharedPreferences(
                StringCipher.decode(""), Context.MODE_PRIVATE
            ).getBoolean(thirdOptionalPackage, false)
        ) {
            allowedPackages.add(thirdOptionalPackage)
        }
        val conditionalPackage = StringCipher.decode("")
        if (allowedPackages.contains(conditionalPackage) && !AppHelpers.isNotificationAccessGranted(getApplication())
        ) {
            allowedPackages.remove(conditionalPackage)
        }

        this.allowedPackages.clear()
        this.allowedPackages.addAll(allowedPackages)
    }

    fun getApplication(): MyApplication {
        // The cast only restates the type of the lazy value.
        return appProvider.value as MyApplication
    }


    override fun onHelp(helpString: CharSequence?) {
        // Fingerprint states are passed to the view as codes: 3 here, 1 on success, 0 on start, 4
        // on failure and 2 on timeout.
        lockView?.onFingerprintState(3)
        if (helpString != null) {
            // A toast is shown only when a help text is present.
            AndroidUtils.showToastWithDefault(
                getApplication(),
                helpString, 0, 2
            )
        }
    }

    override fun onSuccess() {
        lockView?.onFingerprintState(1)
        // Posting on the main looper lets the view show state 1 for 400 ms before the overlay is
        // hidden.
        Handler(Looper.getMainLooper()).postDelayed(DelayedLockRunnable(this), 400L)
    }

    override fun onAuthenticationStarted() {
        lockView?.onFingerprintState(0)
    }

    override fun onFailure() {
        lockView?.onFingerprintState(4)
    }

    override fun onTimeout() {
        lockView?.onFingerprintState(2)
    }

    override fun onRelease(lockView: AbstractLockView) {}

    override fun onItemRenamed(lockView: AbstractLockView) {}

    override fun onReset() {}

    /**
     * The first matching branch wins. One action refreshes the allowed list; four others detach
     * and forget the lock view, so the next showLock rebuilds it.
     */
    class MyLockBroadcastReceiver(val manager: LockManager) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                StringCipher.decode("") -> {
                    manager.refreshAllowedPackages()
                }

                StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode("") -> {
                    manager.lockView?.also { AppHelpers.removeFromParent(it) }
                    manager.lockView = null
                }
            }
        }
    }
}
