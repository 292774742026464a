package app.fingerprint

import app.applocker.android.ui.lock.widget.common.AbstractLockView

/**
 * Callbacks of a fingerprint authenticator (LockManager, LockVerifyActivity).
 */
interface FingerprintListener {

    /** Authentication has started (the sensor listens). */
    fun onAuthenticationStarted()

    /** The finger was recognised. */
    fun onSuccess()

    /** Authentication failed for good (retries used up). */
    fun onFailure()

    /** A finger was read but not recognised. */
    fun onTimeout()

    /** The sensor reported an error or a hint to show. */
    fun onHelp(helpString: CharSequence?)

    /** The authenticator was stopped. */
    fun onReset()

    /** The lock view that used the authenticator was released. */
    fun onRelease(lockView: AbstractLockView) {}
}
