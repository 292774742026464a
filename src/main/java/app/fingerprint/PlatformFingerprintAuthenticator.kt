/*
 * Runs a fingerprint session on the platform FingerprintManager and reports the outcome to the
 * callback held by BaseFingerprintAuthenticator. The constructor prepares a CryptoObject only when
 * hardware and enrolled fingers exist, a key can be created and a cipher can be initialised.
 * Without that object, startAuthentication never starts a session. startAuthentication cancels any
 * earlier platform signal, links a new compat CancellationSignal to the new platform signal,
 * stores it in cancellationSignal and calls authenticate. FingerprintCallback clears listening on
 * success or error, so the next start begins a fresh session. stop cancels the signal and clears
 * listening before the base stop runs.
 */
package app.fingerprint

import android.annotation.TargetApi
import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import androidx.core.os.CancellationSignal
import app.ads.StringCipher
import app.permission.DeviceUtils
import javax.crypto.Cipher

/**
 * Fingerprint authenticator for Android 9 and later, on the platform [FingerprintManager]
 * (no system dialog, so it also works under the lock overlay).
 */
@TargetApi(Build.VERSION_CODES.P)
@Suppress("DEPRECATION")
class PlatformFingerprintAuthenticator(con: Context) : BaseFingerprintAuthenticator(con) {

    /**
     * Made once and handed to every authenticate call. It reaches back into this authenticator to
     * clear listening and to use its handler and callback.
     */
    private val authenticationCallback = FingerprintCallback(this)
    /**
     * Resolved on first use. A lookup that throws leaves null, which every caller treats as no
     * sensor.
     */
    private val manager: FingerprintManager? by lazy {
        try {
            con.getSystemService(FingerprintManager::class.java)
        } catch (ignored: Throwable) {
            null
        }
    }
    private var cryptoObject: FingerprintManager.CryptoObject? = null
    /**
     * The platform signal of the current session, kept so that a restart or stop can cancel it.
     */
    private var platformSignal: android.os.CancellationSignal? = null

    /** True while a sensor session runs (until success, error or stop). */
    private var listening = false

    init {
        // createKey runs only when hardware and enrolled fingers are present. Any failure in these
        // steps leaves cryptoObject null.
        if (isManagerAvailable() && createKey()) {
            var c: Cipher? = null
            try {
                c = Cipher.getInstance(StringCipher.decrypt(""))
            } catch (ignored: Throwable) { }
            if (c != null && initCipher(c)) {
                cryptoObject = FingerprintManager.CryptoObject(c)
            }
        }
    }

    private fun isManagerAvailable(): Boolean {
        try {
            val m = manager ?: return false
            // Any throw from these checks counts as unavailable.
            return m.isHardwareDetected && m.hasEnrolledFingerprints()
        } catch (ignored: Throwable) { }
        return false
    }

    /**
     * Starts listening to the sensor. A session that is still running is kept unless
     * [forceDisableScreenlock] asks to restart it.
     */
    override fun startAuthentication(forceDisableScreenlock: Boolean): Boolean {
        var started = false
        try {
            val m = manager
            if (m != null && isManagerAvailable()) {
                // A running session is reused. With listening true, stopped false and no forced
                // restart, the method returns true at once. For example, two calls in a row with
                // no callback between them start only one sensor session.
                if (!forceDisableScreenlock && !stopped && listening) {
                    return true
                }
                // Nothing starts while the screen is off or the cipher setup failed, so started
                // stays false.
                if (DeviceUtils.isScreenInteractive(context) && cryptoObject != null) {
                    // The previous session is ended before the new one begins, so only the newest
                    // signal stays live.
                    platformSignal?.cancel()
                    stopped = false
                    val signal = android.os.CancellationSignal()
                    platformSignal = signal
                    val compatSignal = CancellationSignal()
                    // Cancelling the compat signal kept in cancellationSignal also cancels the
                    // platform one. Code that knows only the compat signal can therefore end this
                    // session.
                    compatSignal.setOnCancelListener { signal.cancel() }
                    cancellationSignal = compatSignal
                    listening = true
                    m.authenticate(cryptoObject, signal, 0, authenticationCallback, null)
                    callback?.onAuthenticationStarted()
                    started = true
                }
            }
        } catch (ignored: Throwable) { }
        // True only when authenticate was reached without a throw; any throw returns false.
        return started
    }

    override fun stop() {
        try {
            platformSignal?.cancel()
        } catch (ignored: Throwable) { }
        // Cleared even when cancel threw, so a later start or stop never cancels a stale signal.
        platformSignal = null
        listening = false
        super.stop()
    }

    class FingerprintCallback(private val authenticator: PlatformFingerprintAuthenticator) :
        FingerprintManager.AuthenticationCallback() {

        /**
         * An error ends the platform session, so listening is cleared before handleError decides
         * what to report.
         */
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            authenticator.listening = false
            authenticator.handleError(errorCode, errString)
        }

        override fun onAuthenticationFailed() {
            // A finger that was not recognised does not end the session. Pending retry messages
            // are dropped and the listener hears onTimeout, while listening stays true.
            authenticator.handler.removeMessages(BaseFingerprintAuthenticator.HANDLER_RETRY)
            authenticator.callback?.onTimeout()
        }

        override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence) {
            authenticator.handleHelp(helpCode, helpString)
        }

        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult) {
            // Success ends the session. Any pending retry is removed before onSuccess, so no retry
            // fires after a match.
            authenticator.listening = false
            authenticator.handler.removeMessages(BaseFingerprintAuthenticator.HANDLER_RETRY)
            authenticator.callback?.onSuccess()
        }
    }
}
