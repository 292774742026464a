/*
 * Registers itself in LockManager.fingerprintActivity while the overlay lock exists, re-applies
 * the lock state on each resume, and unregisters on destroy. Opening and closing run without a
 * transition, so nothing visible changes.
 */
package app.applocker.android.ui.lock.activity

import android.app.Activity
import android.os.Bundle
import app.applocker.android.ui.common.kernel.LockManager

/**
 * Transparent activity that LockManager opens (below Android 9) while the overlay lock is
 * shown and the accessibility service is off: with it the app is in the foreground, so the
 * fingerprint sensor may be used. It draws nothing; the overlay lies above it.
 * LockManager.dismissLock() finishes it.
 */
class FingerprintLockActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        val manager = LockManager.instance
        if (manager.overlay == null) {
            // The lock is already gone
            finish()
            return
        }
        manager.fingerprintActivity = this
    }

    override fun onResume() {
        super.onResume()
        val manager = LockManager.instance
        // Checked again on resume, since the overlay may have gone while this activity was paused.
        if (manager.overlay == null) {
            finish()
            return
        }
        manager.applyLockState(applicationContext, false)
    }

    override fun onPause() {
        super.onPause()
        // Only a pause that is not part of finishing stops systemLockHelper. The safe call skips
        // this when LockManager has none.
        if (!isFinishing) {
            LockManager.instance.systemLockHelper?.stop()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        val manager = LockManager.instance
        // Cleared only if this activity is still the registered one, so a newer instance that has
        // taken the slot is kept.
        if (manager.fingerprintActivity === this) {
            manager.fingerprintActivity = null
        }
    }
}
