/*
 * Shows the lock screen for one package as a full activity, taking its content view from
 * LockManager and registering itself there as the current lock activity. Several instances can
 * exist, so the companion's activeInstance holds the hash of the latest one created. Only that
 * instance clears LockManager's reference in onDestroy or does the stop work in onStop. A local
 * broadcast receiver, registered in onCreate and removed in onDestroy, closes the whole task
 * affinity when its action arrives. Callers open the activity through start, passing the package
 * name as an extra.
 */
package app.applocker.android.ui.lock.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.applocker.android.service.MyLockService
import app.applocker.android.ui.base.ViewCacheBaseActivity
import app.applocker.android.ui.common.kernel.LockManager
import app.ads.StringCipher
import app.applocker.state.AppContextHolder
import app.applocker.state.LockMonitor
import app.applocker.lib_base.R
import app.util.AppHelpers
import java.util.concurrent.atomic.AtomicBoolean

class LockActivity : ViewCacheBaseActivity() {
    /**
     * Each instance has its own flag, set true in every onResume but cleared in onStop only while
     * this is the latest instance, so an older instance keeps true after it stops.
     */
    val resumedFlag: AtomicBoolean by lazy {
        AtomicBoolean(false)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onBackPressed() {
        try {
            // The action and category come from decrypted strings, and any failure to build or
            // start the intent is ignored so that finish still runs.
            val intent = Intent(StringCipher.decrypt(""));
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.addCategory(StringCipher.decrypt(""));
            startActivity(intent);
        } catch (ignore: Throwable) {
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activeInstance = hashCode()
        AppHelpers.setStatusBarForOrientation(this, true)
        LockManager.instance.lockActivity = this
        // A missing extra becomes an empty package name rather than null, and the lock view is
        // still built for it.
        val pkg = intent.getStringExtra(StringCipher.decrypt("")) ?: ""
        val contentView = LockManager.instance.getOrCreateLockView(this, pkg, true)
        setContentView(contentView)
        contentView.topLayer = false

        AppHelpers.setTransparentStatusBar(this)
        val filter = IntentFilter()
        filter.addAction(StringCipher.decrypt(""))
        try {
            // The receiver is registered on the application's LocalBroadcastManager, and a failure
            // here is swallowed, as is any failure of the matching unregister in onDestroy.
            LocalBroadcastManager.getInstance(AppContextHolder.application).registerReceiver(closeReceiver, filter)
        } catch (ignore: Throwable) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the most recently created instance owns the shared state
        if (activeInstance == hashCode()) {
            LockManager.instance.lockActivity = null
        }
        try {
            LocalBroadcastManager.getInstance(AppContextHolder.application)
                .unregisterReceiver(closeReceiver)
        } catch (ignore: Throwable) {
        }
    }

    override fun onResume() {
        super.onResume()
        resumedFlag.set(true)
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        // The lock refresh is deferred through the base class's postDelayed rather than run inside
        // onResume.
        postDelayed(11, 50) { LockManager.instance.refreshLock(this) }
    }

    override fun onStop() {
        super.onStop()
        if (activeInstance == hashCode()) {
            resumedFlag.set(false)
            val viewController = LockManager.instance
            // The system lock helper is stopped only when fingerprint use is enabled, and a null
            // helper is skipped.
            if (LockMonitor.instance.fingerprintEnabled) {
                viewController.systemLockHelper?.stop()
            }

            // Nothing is scheduled when MyLockService has no instance.
            MyLockService.instance?.scheduleDelayed(1000, true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppHelpers.setStatusBarForOrientation(this, newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The receiver is created with the activity, before onCreate registers it, and keeps a strong
     * reference to this activity until onDestroy unregisters it.
     */
    private val closeReceiver = CloseReceiver(this)

    class CloseReceiver(private val activity: LockActivity) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            if (action != null && action == StringCipher.decrypt(""))
                // finishAffinity finishes this activity and those below it in the current task
                // that share its affinity.
                activity.finishAffinity()
        }
    }

    companion object {
        init {
            StringCipher.decrypt("")
        }

        private var activeInstance = -1

        fun start(requestContext: Context, pkg: String) {
            try {
                val intent = Intent(requestContext, LockActivity::class.java)
                intent.putExtra(StringCipher.decrypt(""), pkg)
                // FLAG_ACTIVITY_NEW_TASK lets start be called from a non-Activity context such as
                // a service, and because exceptions are swallowed, a failed launch is silent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                requestContext.startActivity(intent)
            } catch (ignored: Throwable) {
            }

        }
    }
}
