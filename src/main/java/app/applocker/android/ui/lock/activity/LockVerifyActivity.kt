/*
 * Shows a lock screen that checks a pattern, password or fingerprint and, once it passes, carries
 * out the request that opened it. onCreate picks a pattern or password view from stored
 * preferences, places it into a container through the view cache, sets its icon, and registers a
 * local receiver that can rebuild the view or schedule a layout check. The fingerprint
 * authenticator is built lazily and runs between onResume and onPause only while a preference
 * enables it; its callbacks set numbered states on the lock view. onSuccess reaches onItemRemoved
 * after a delay, and the dismissed flag there lets the result be delivered once, while onStop and
 * onDestroy tidy up.
 */
package app.applocker.android.ui.lock.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.FrameLayout

import app.applocker.android.MyApplication
import app.applocker.android.R
import app.ads.StringCipher
import app.dialog.ThreeButtonDialog
import app.applocker.android.service.MyLockService
import app.applocker.state.AppContextHolder
import app.applocker.state.LockMonitor
import app.applocker.android.ui.base.OutBaseActivity
import app.fingerprint.BaseFingerprintAuthenticator
import app.fingerprint.FingerprintAuthenticator
import app.fingerprint.PlatformFingerprintAuthenticator
import app.fingerprint.FingerprintListener
import app.applocker.android.ui.common.helpers.LocalBroadcastHelper
import app.applocker.android.ui.common.helpers.SystemToggle
import app.applocker.android.ui.common.helpers.TextCipher
import app.applocker.android.ui.common.launch.IntentForwarder
import app.applocker.android.ui.lock.widget.common.AbstractLockView
import app.applocker.android.ui.lock.widget.common.PasswordLockView
import app.applocker.android.ui.lock.widget.common.PatternUnlockView
import app.lock.reset.ResetPasswordClickListener
import app.ads.callback.AppLockItemListener
import app.applocker.android.ui.main.activity.MyHomeActivity
import app.applocker.android.ui.notice.activity.NoticeMainActivity
import app.applocker.base.base.app.BaseApplication
import app.ui.util.AndroidUtils
import app.applocker.android.R as BaseR
import app.util.AppHelpers
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import java.util.HashMap

import kotlin.math.abs

/**
 * Acts as the listener for both the lock view (AppLockItemListener) and the authenticator
 * (FingerprintListener), so results from either path arrive at the methods below.
 */
class LockVerifyActivity : OutBaseActivity(), AppLockItemListener, FingerprintListener {
    /**
     * Created on first use by findCachedView and keyed by view id.
     */
    var viewCache: HashMap<Int, View>? = null

    /**
     * Set by onItemRemoved before it finishes; onStop reads it so that a screen already unlocked
     * is not cancelled.
     */
    var dismissed = false

    /**
     * Replaced as a whole by LockStateReceiver when a rebuild broadcast arrives, so callbacks must
     * reach it through this field.
     */
    var lockView: AbstractLockView? = null

    /**
     * Nothing is built until getLockHelper first reads the value; API 28 (P) and above get the
     * platform implementation, older devices get FingerprintAuthenticator, and setting callback to
     * this routes onSuccess, onFailure and the other results here.
     */
    val authenticatorHolder = lazy {
        val fingerprintAuthenticator: BaseFingerprintAuthenticator
        // 判断api版本
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
            //P及以上版本时
            fingerprintAuthenticator = PlatformFingerprintAuthenticator(this)
        } else {
            //版本低于P时
            fingerprintAuthenticator = FingerprintAuthenticator(this)
        }

        // 设置监听
        fingerprintAuthenticator.callback = this
        fingerprintAuthenticator
    }

    /**
     * Read once per activity instance with a default of false, so a preference change takes effect
     * only on a new instance.
     */
    val fingerprintEnabledHolder = lazy {
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false)
    }

    /**
     * Must run after setContentView, because the container is looked up in the inflated layout;
     * clearing the container before adding keeps exactly one lock view there when the receiver
     * rebuilds it.
     */
    fun bindLockView() {
        lockView?.listener = this
        lockView?.lockPkg = packageName
        lockView?.topLayer = false
        (findCachedView( R.id.lock_view_container ) as FrameLayout).removeAllViews()
        (findCachedView( R.id.lock_view_container ) as FrameLayout).addView(lockView)
    }

    /**
     * Any exception anywhere inside is swallowed, so a failure leaves the lock view without an
     * icon rather than closing the screen.
     */
    fun loadAppIcon() {
        try {
            val pwd_for = intent.getStringExtra(StringCipher.decrypt("")) ?: ""

            // When this boolean extra is true, no icon is set at all.
            if ( intent.getBooleanExtra(StringCipher.decrypt(""), false) ) return
            var title: String?
            if (pwd_for.isNotEmpty()) {
                if (pwd_for == StringCipher.decrypt("") ) title = getString( R.string.installer_name )
                else if ( pwd_for == StringCipher.decrypt("") ) title = getString( R.string.lock_devices_nav_title)
                else if (pwd_for == StringCipher.decrypt("") ) title = getString( R.string.lock_music_title )
                else title = applicationInfo.loadLabel(packageManager).toString()
                // In this branch the icon is always the lock wallpaper drawable, whichever title
                // case matched above.
                val systemDrawable = AndroidUtils.getDrawableCompat(this, R.drawable.ic_lock_wallpaper)
                lockView?.setAppIcon( systemDrawable )
            } else {
                // Reached only when the first extra is absent or empty; the icon then comes from
                // the package named in another extra.
                if ((intent.getStringExtra(StringCipher.decrypt("")) ?: "").isNotEmpty() ) {
                    val pkg = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
                    title = intent.getStringExtra(StringCipher.decrypt(""))

                    lockView?.let {
                        // getApplicationIcon throws for a package that is not installed; the null
                        // result then falls back to this app's launcher icon.
                        val defDrawable = try {
                            packageManager.getApplicationIcon(pkg)
                        } catch (thr: Exception) { null }
                        it.setAppIcon( defDrawable ?: AndroidUtils.getDrawableCompat(this, BaseR.drawable.ic_launcher) )
                    }
                }
            }
        } catch (thr: Throwable) {
        }

    }   // \loadAppIcon

    override fun finish() {
        // The transition is applied after super.finish so the exit fades instead of using the
        // default animation.
        super.finish()
        overridePendingTransition( BaseR.anim.fade_in, BaseR.anim.fade_out )
    }

    /**
     * Holds the activity directly and is registered in onCreate and unregistered in onDestroy.
     */
    class LockStateReceiver(val activity: LockVerifyActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // A null action is ignored, as is the first key's action; any action that also differs
            // from the second key rebuilds the view, and the action matching the key in the else
            // branch schedules a layout check instead.
            if (action != null && action != StringCipher.decrypt("")) {
                if (action != StringCipher.decrypt("")) {
                    // The old view is detached from its parent and reset before a new one is
                    // built, so it does not linger in the container.
                    activity.lockView?.let {
                        AppHelpers.removeFromParent( it )
                    }   // \let

                    activity.lockView?.onReset()
                    // Same rule as onCreate: no stored key gives a pattern view; a stored key
                    // gives a pattern view only when its boolean is true and the decrypted secret
                    // is non-empty. Example: key present, true, empty secret gives
                    // PasswordLockView.
                    activity.lockView = if (PreferenceManager.getDefaultSharedPreferences(activity).contains(StringCipher.decrypt(""))) {
                        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(StringCipher.decrypt(""), false) && TextCipher.instance.loadDecryptedSecret(activity).isNotEmpty() ) PatternUnlockView(activity) else PasswordLockView(activity)
                    }
                    else {
                        PatternUnlockView(activity)
                    }

                    activity.bindLockView()
                    activity.loadAppIcon()
                } else if (action == StringCipher.decrypt("")) {
                    // Removing pending message 13 first means several broadcasts within 150 ms
                    // lead to a single check in onHandlerMessage.
                    activity.handler.apply {
                        removeMessages( 13 )
                        sendEmptyMessageDelayed( 13, 150 )
                    }   // \apply
                }
            }
        }
    }

    /**
     * One instance is kept so that onDestroy unregisters the same object that onCreate registered.
     */
    val receiver = LockStateReceiver(this)

    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate(savedInstanceState)

        AppHelpers.setStatusBarForOrientation( this, true )

        // The view is created before setContentView but only attached by bindLockView once the
        // layout exists.
        lockView = if (PreferenceManager.getDefaultSharedPreferences(this).contains(StringCipher.decrypt(""))) {
            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false) && TextCipher.instance.loadDecryptedSecret(this).isNotEmpty() ) PatternUnlockView(this) else PasswordLockView(this)
        } else {
            PatternUnlockView(this)
        }

        setContentView( R.layout.activity_lock_content )

        bindLockView()
        loadAppIcon()

        val filter = IntentFilter()
        filter.run {
            addAction(StringCipher.decrypt(""))
            addAction(StringCipher.decrypt(""))
        }
        // Registration uses the application-wide LocalBroadcastManager; if it throws, the error is
        // dropped and no rebuild broadcasts will arrive.
        try {
            LocalBroadcastManager
                .getInstance( AppContextHolder.application)
                .registerReceiver( receiver, filter)
        } catch (err: Throwable) {
        }

        AppHelpers.setTransparentStatusBar(this)

        // Calls onItemMoved directly so a recent reset timestamp is checked as soon as the screen
        // opens.
        lockView?.let { onItemMoved(it) }
    }

    override fun checkPendingAction() {
        val application: BaseApplication = MyApplication.getInstance()
        val key = StringCipher.decrypt("")
        @Suppress("UNCHECKED_CAST")
        val pending = (application.pendingTasks.value as MutableMap<String, Any?>).remove(key) as String?
        if (pending != null) {
            LockMonitor.instance.refresh(this)
        }
    }

    override fun onReset() {
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition( BaseR.anim.fade_in, BaseR.anim.fade_out )
        // Authentication starts 100 ms after resume under message id 10, and onPause stops it, so
        // it runs only while this screen is in the foreground.
        if (fingerprintEnabledHolder.value) {
            val helper = getLockHelper()
            postDelayed(10, 100L) { helper.startAuthentication(false) }
        }
    }

    override fun onPause() {
        super.onPause()
        if (fingerprintEnabledHolder.value) getLockHelper().stop()
    }   // \onPause

    override fun onAuthenticationStarted() {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppHelpers.setStatusBarForOrientation( this, newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity closes this task's activities, then an implicit intent built from a
        // stored action and category is started.
        finishAffinity()
        Intent().apply {
            action = StringCipher.decrypt("")
            addCategory(StringCipher.decrypt(""))
        }.let { startActivity(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        intent?.let {
            try {
                var lockPkg = it.getStringExtra(StringCipher.decrypt("")) ?: ""
                // Remove the package from the list first
                LockMonitor.instance.lockedPackages.remove(lockPkg)
                if ( LockMonitor.instance.lockedPackages.isNotEmpty() ) {
                    val prevPkg = LockMonitor.instance.lockedPackages[0]
                    Handler().postDelayed( SystemToggle.ClearPrefTask(prevPkg, this, lockPkg ), 200 )
                }   // \if
            } catch (thr: Throwable) {
            }
        }
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decrypt(""))
        try {
            // Errors are dropped here too, so destroying an instance whose registration failed
            // does not crash.
            LocalBroadcastManager
                .getInstance( AppContextHolder.application)
                .unregisterReceiver( receiver)
        } catch (thr: Throwable) {
        }
    }   // \onDestroy

    override fun onItemDeleted(item: AbstractLockView) {
        finish()
    }

    override fun onItemAdded(item: AbstractLockView) {
    }

    override fun onItemUpdated(item: AbstractLockView) {
    }

    /**
     * Shows the reset-password dialog once when the stored timestamp
     * lies within the last five minutes.
     */
    override fun onItemMoved(item: AbstractLockView) {
        // A stored value of 0 means no timestamp. Example: stored 1,000,000 and now 1,200,000
        // gives a difference of 200,000 ms, within 300,000, so the dialog shows; abs also accepts
        // a timestamp slightly ahead of the clock.
        var timeMilli = PreferenceManager.getDefaultSharedPreferences(this).getLong(StringCipher.decrypt(""), 0)
        if (timeMilli == 0L) return
        val now = System.currentTimeMillis()
        if (abs(now - timeMilli) > 5 * 60 * 1000) return
        // The timestamp is cleared before the dialog appears, so it is not shown again on the next
        // start.
        PreferenceManager.getDefaultSharedPreferences(this).edit().run {
            putLong(StringCipher.decrypt(""), 0)
            apply()
        }   // \run

        val header = getString( R.string.toast_installer_not_working ) + StringCipher.decrypt("")
        StringCipher.decrypt("")
        StringCipher.decrypt("")
        // Only the first button is configured; the second text and listener are null.
        ThreeButtonDialog(
            headerText = header,
            bodyText = getString( R.string.guide_forgot_password ),
            btnText1 = getString( R.string.guide_reset_pwd ),
            clickListener1 = ResetPasswordClickListener(this),
            btnText2 = null, clickListener2 = null
        ).show(supportFragmentManager, "")
    }   // \onItemMoved

    override fun onItemLocked(item: AbstractLockView) {
    }

    /**
     * Completes the unlock once: opens the notice screen, forwards the
     * request, answers the caller or returns to the home screen.
     */
    override fun onItemRemoved(item: AbstractLockView) {
        // Both the lock view and the delayed fingerprint success can call this; the flag turns the
        // second call into a no-op.
        if (dismissed) return
        dismissed = true
        // The result carries the incoming intent; the reply path below replaces it with a plain
        // RESULT_OK.
        setResult(Activity.RESULT_OK, intent)
        if (intent.getBooleanExtra(StringCipher.decrypt(""), false)) {
            startActivity(Intent(this, NoticeMainActivity::class.java))
            finish()
            return
        }
        StringCipher.decrypt("")
        // When the action equals the two joined keys, the original intent is handed to
        // IntentForwarder and no other branch runs.
        if (StringCipher.decrypt("") + StringCipher.decrypt("") == intent.action) {
            IntentForwarder.instance.forward(this, intent)
        } else {
            var extraValue = ""
            // Unless this extra equals the joined keys, its value is treated as a preference name:
            // it is stored as true and dispatched as an intent action.
            if (StringCipher.decrypt("") + StringCipher.decrypt("") != intent.getStringExtra(StringCipher.decrypt(""))) {
                val prefKey = intent.getStringExtra(StringCipher.decrypt(""))
                if (prefKey != null) extraValue = prefKey
                if (extraValue.isNotEmpty()) {
                    try {
                        val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
                        editor.putBoolean(extraValue, true)
                        editor.apply()
                        SystemToggle.dispatch(this, Intent(extraValue))
                    } catch (ex: Exception) {
                    }
                } else {
                    val homeKey = StringCipher.decrypt("")
                    if (!intent.getBooleanExtra(homeKey, false) && !intent.getBooleanExtra(StringCipher.decrypt(""), false)) {
                        // This extra defaults to true, so only an explicit false returns here,
                        // before the finish below.
                        if (!intent.getBooleanExtra(StringCipher.decrypt(""), true)) return
                        intent.getStringExtra(StringCipher.decrypt(""))
                        val source = intent
                        val homeIntent = Intent()
                        // The home screen gets every extra of the incoming intent, and the lock
                        // service is started after it.
                        homeIntent.setClass(this, MyHomeActivity::class.java)
                        if (source != null) homeIntent.putExtras(source)
                        startActivity(homeIntent)
                        MyLockService.start(this)
                    }
                }
                finish()
                return
            }
            // The reply broadcast copies all incoming extras and is limited to the package named
            // in the extra.
            val replyAction = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
            val replyPkg = intent.getStringExtra(StringCipher.decrypt(""))
            if (replyPkg != null) extraValue = replyPkg
            if (replyAction.isNotEmpty()) {
                val reply = Intent(replyAction)
                if (intent.extras != null) {
                    reply.putExtras(intent.extras!!)
                }
                reply.setPackage(extraValue)
                sendBroadcast(reply)
            }
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onToggleChanged(item: AbstractLockView, on: Boolean) {
    }

    /** Starts fingerprint authentication. */
    override fun onItemUnlocked(item: AbstractLockView) {
        // Called with no argument, unlike onResume, which passes false.
        getLockHelper().startAuthentication()
    }

    override fun onHelp(help: CharSequence?) {
        // State codes set by these callbacks: 1 success, 2 timeout, 3 help, 4 failure.
        lockView?.setState(3)
        help?.let { AndroidUtils.showToast(this, help, 0) }
    }

    override fun onTimeout() {
        lockView?.setState(2)
    }

    override fun onFailure() {
        lockView?.setState(4)
    }

    /** Fingerprint recognized: shows the success state and unlocks after a short delay. */
    override fun onSuccess() {
        lockView?.setState( 1 )
        lockView?.prepareHide()
        // The 400 ms delay under id 12 lets the success state show before onItemRemoved completes
        // the unlock.
        lockView?.let { view -> postDelayed(12, 400) { onItemRemoved(view) } }
    }

    override fun onItemRenamed(item: AbstractLockView) {
    }

    fun findCachedView(i: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // A cached view is returned at once; a missing or null entry falls through to a fresh
        // findViewById.
        viewCache?.get(i)?.apply { return this }
        val view = findViewById<View>( i )
        viewCache?.put(i, view)
        return view
    }

    /**
     * The first call builds the authenticator through authenticatorHolder.
     */
    fun getLockHelper(): BaseFingerprintAuthenticator = authenticatorHolder.value

    override fun onResumeNormal() {
        lockView?.onRelease()
    }

    override fun onHandlerMessage(message: Message) {
        super.onHandlerMessage(message)
        when (message.what) {
            // Message 13 arrives 150 ms after a receiver broadcast; a lock view with zero width or
            // height was never laid out, so a new instance is launched with the same intent and
            // this one finishes.
            13 -> {
                lockView?.let {
                    // The lock view was never laid out, so restart the screen
                    if (it.width == 0 || it.height == 0) {
                        launch(this, intent)
                        finish()
                    }
                }
            }
        } // \when
    }   // \onHandlerMessage

    override fun onStop() {
        super.onStop()

        StringCipher.decrypt("")
        val action = intent.action
        // Leaving the screen without unlocking, for this action only, sends a broadcast to the
        // locked package, returns RESULT_CANCELED and finishes.
        if (action != null && action == StringCipher.decrypt("") && !dismissed ) {
            val lockPkg = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
            Intent( StringCipher.decrypt("") ).let {
                it.setPackage(lockPkg)
                sendBroadcast(it)
            }
            setResult( Activity.RESULT_CANCELED )
            finish()
        }
    }   // \onStop

    /** Holds the context that ResetPasswordClickListener opens the reset-password screen from. */
    class OpenResetPwdAction(@JvmField val context: Context)

    companion object {

        init {
            StringCipher.decrypt("")
        }

        /**
         * Starts the lock screen, carrying over the extras and action of
         * [intent] when one is given.
         */
        fun launch(context: Context, intent: Intent? = null, callback: ((Boolean) -> Unit)? = null) {
            try {
                // The explicit component plus the copied extras and action mean the new instance
                // runs the same checks in onItemRemoved and onStop.
                val stateIntent = Intent(context, LockVerifyActivity::class.java)
                if (intent != null) {
                    stateIntent.putExtras(intent)
                    stateIntent.action = intent.action
                }

                // Any error from starting the screen or logging the event is dropped.
                context.startActivity(stateIntent)
                AppHelpers.logAppEvent(context, context.packageName, StringCipher.decrypt(""))
            } catch (err: Throwable) {
            }   // try
        }   // \launch
    }   // \companion object

}
