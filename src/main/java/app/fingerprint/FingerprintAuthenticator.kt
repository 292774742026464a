/*
 * Runs fingerprint scans through FingerprintManagerCompat with a cipher bound to the key that the
 * base class generates. The constructor creates the key and, if the cipher initializes, wraps it
 * in a CryptoObject; without that object startAuthentication never starts a scan. The nested
 * callback receives scan results. It cancels pending retries and forwards success or rejection to
 * the listener, or it hands errors and help to the base class.
 */
package app.fingerprint

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import app.ads.StringCipher
import app.permission.DeviceUtils
import javax.crypto.Cipher

class FingerprintAuthenticator(con: Context): BaseFingerprintAuthenticator(con) {

	private val authenticationCallback = FingerprintCallback(this)
	private val manager by lazy { FingerprintManagerCompat.from(con) }
	private var cryptoObject: FingerprintManagerCompat.CryptoObject? = null

    /**
     * Runs once, so if hardware is missing, no finger is enrolled or key setup fails, cryptoObject
     * stays null and no scan can ever start.
     */
    init {
        if (isAvailable(manager) && createKey()) {
            // If key generation was successful then we get cipher instance and try to init
            var c: Cipher? = null
            try {
                c = Cipher.getInstance(StringCipher.decrypt(""))
            } catch (ignored: Throwable) { }
            if (c != null && initCipher(c)) {
                cryptoObject = FingerprintManagerCompat.CryptoObject(c)
            }
        }
    }

	override fun startAuthentication(forceDisableScreenlock: Boolean): Boolean {
		StringCipher.decrypt("")
		var started = false
		try {
			if (isAvailable(manager)) {
				// Scanning begins only while the screen is interactive and crypto setup succeeded.
				// Otherwise false is returned and no state changes.
				if (DeviceUtils.isScreenInteractive(context) && cryptoObject != null) {
					handler.removeMessages(HANDLER_RETRY)
					handler.sendEmptyMessageDelayed(HANDLER_RETRY, 2000)

					stopped = false
					// A fresh signal for each scan lets stop cancel exactly the current one.
					cancellationSignal = CancellationSignal()
					manager.authenticate(cryptoObject, 0, cancellationSignal, authenticationCallback, null)
					
					handler.removeMessages(HANDLER_RETRY)
					
					callback?.onAuthenticationStarted()
					started = true
				}
			}
		} catch (ignored: Throwable) { }
		// An exception from authenticate or the listener leaves this false.
		return started
	}

	class FingerprintCallback(private val authenticator: FingerprintAuthenticator): FingerprintManagerCompat.AuthenticationCallback() {
        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
            authenticator.handleError(errMsgId, errString)
        }

        /**
         * A rejected finger is reported as onTimeout and does not add to failedAttempts.
         */
        override fun onAuthenticationFailed() {
            authenticator.handler.removeMessages(BaseFingerprintAuthenticator.HANDLER_RETRY)
            authenticator.callback?.onTimeout()
        }

        override fun onAuthenticationHelp(help: Int, str: CharSequence) {
            authenticator.handleHelp(help, str)
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
            authenticator.handler.removeMessages(BaseFingerprintAuthenticator.HANDLER_RETRY)
            authenticator.callback?.onSuccess()
        }
    }
}
