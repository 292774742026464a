/*
 * Provides the shared key, cipher and retry logic for fingerprint scans, while subclasses supply
 * startAuthentication. createKey must succeed before initCipher can find the key it loads. Errors
 * passed to handleError either call retryAuthenticate or go to the listener as help. Retries and
 * cancellations go through one lazily created Handler, keyed by message codes, so a pending retry
 * can be dropped by handleError, handleHelp or stop. stop resets the counters, cancels the running
 * scan and clears every pending message.
 */
package app.fingerprint

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import app.ads.StringCipher
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

abstract class BaseFingerprintAuthenticator(protected val context: Context) {

	/**
	 * Counted by retryAuthenticate and reset to zero by stop or when the limit is hit. With a
	 * limit of 3, calls at values 0, 1 and 2 schedule retries, and the call at 3 reports
	 * onFailure.
	 */
	var failedAttempts = 0

	/**
	 * Null if the generator cannot be obtained, because every Throwable is swallowed, so createKey
	 * then returns false.
	 */
	private val keyGenerator by lazy {
        var k: KeyGenerator? = null
        try {
            k = KeyGenerator.getInstance(StringCipher.decrypt(""), StringCipher.decrypt(""))
        } catch (ignored: Throwable) { }
        k
    }

	/**
	 * Null when getInstance throws KeyStoreException, which makes createKey and initCipher return
	 * false.
	 */
	private val keyStore by lazy {
        var k: KeyStore? = null
        try {
            k = KeyStore.getInstance(StringCipher.decrypt(""))
        } catch (ignored: KeyStoreException) { }
        k
    }

	/**
	 * Messages posted by postDelayed carry their own Runnable, which Handler runs in place of this
	 * callback, so only plain HANDLER_RETRY messages reach retryAuthenticate here. Returning true
	 * marks every message as handled.
	 */
	val handler by lazy { Handler(Handler.Callback {
        try {
            if (it.what == HANDLER_RETRY) {
                retryAuthenticate()
            }
        } catch (ignored: Throwable) {

        }
        true
    }) }

    var callback: FingerprintListener? = null

	/**
	 * Set by stop and cleared when a subclass begins scanning; while it is true, handleError
	 * ignores errors.
	 */
	var stopped = false

	var cancellationSignal: CancellationSignal? = null
	/**
	 * Within this class only stop assigns it, and always to false.
	 */
	var authenticated = false
		private set

	/**
	 * Loads the keystore and then generates a key that needs user authentication and can both
	 * encrypt and decrypt. Returns false if either lazy provider is null or any step throws.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	fun createKey(): Boolean {
        try {
            val store = keyStore ?: return false
            val gen = keyGenerator ?: return false

            store.load(null)

            gen.init(
                    KeyGenParameterSpec.Builder(StringCipher.decrypt(""),
                            KeyProperties.PURPOSE_ENCRYPT or
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(StringCipher.decrypt(""))
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(StringCipher.decrypt(""))
                            .build())
            gen.generateKey()
            return true
        } catch (ignored: Throwable) { }
        return false
    }

	/**
	 * Initialize the [Cipher] instance with the created key in the [.createKey]
	 * method
	 *
	 * @return `true` if initialization successful, `false` otherwise.
	 */
	fun initCipher(cipher: Cipher): Boolean {
        try {
            val store = keyStore ?: return false

            store.load(null)
            // A missing key becomes an exception so that it reaches the catch and yields false
            // like any other failure, and so does a failed SecretKey cast.
            val key = store.getKey(StringCipher.decrypt(""), null)
                    ?: throw NullPointerException(StringCipher.decrypt(""))
            cipher.init(Cipher.ENCRYPT_MODE, key as SecretKey)
            return true
        } catch (ignored: Throwable) { }
        return false
    }

	open fun stop() {
        // Errors from cancel are swallowed so that the handler clearing and onReset below still
        // run.
        try {
            failedAttempts = 0
            authenticated = false
            stopped = true
            if (cancellationSignal != null) {
                cancellationSignal!!.cancel()
            }
            cancellationSignal = null
        } catch (ignored: Throwable) {

        }
        // A null token removes every pending message, including runnables posted by postDelayed.
        handler.removeCallbacksAndMessages(null)
        callback?.onReset()
    }

	fun isAvailable(fingerprintManager: FingerprintManagerCompat): Boolean {
		try {
			// Any exception thrown by the manager counts as unavailable.
			return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()
		} catch (ignored: Throwable) { }
		return false
	}

	protected fun retryAuthenticate() {
		// Debug message, built but not used
		StringCipher.decrypt("") + failedAttempts
		if (failedAttempts >= FAILED_ATTEMPTS_LIMIT) {
			failedAttempts = 0
			callback?.onFailure()
		} else {
			failedAttempts++
			postDelayed(HANDLER_TIMEOUT, 500L) {
				startAuthentication()
			}
		}
	}

	protected fun postDelayed(what: Int, delayInMillis: Long, runnable: () -> Unit) {
		handler.removeMessages(what)
		// A Message that carries a Runnable is run directly by the Handler and bypasses its
		// Callback.
		val msg = Message.obtain(handler, RunnableAction(runnable))
		msg.what = what
		handler.sendMessageDelayed(msg, delayInMillis)
	}

	open fun handleError(errMsgId: Int, errString: CharSequence) {
		// Debug message, built but not used
		StringCipher.decrypt("") + stopped + StringCipher.decrypt("") + errMsgId + StringCipher.decrypt("") + errString
		// Cancelling the pending HANDLER_RETRY first stops the timed retry and this error handling
		// from both running.
		handler.removeMessages(HANDLER_RETRY)
		if (!stopped) {
			when (errMsgId) {
				// Error code 5 triggers a retry instead of being reported
				5 -> retryAuthenticate()
				else -> callback?.onHelp(errString)
			}
		}
	}
	
	open fun handleHelp(help: Int, str: CharSequence) {
		// Debug message, built but not used
		StringCipher.decrypt("") + help + StringCipher.decrypt("") + str
		// Help events only cancel a pending retry and are not passed to the listener.
		handler.removeMessages(HANDLER_RETRY)
	}

	/**
	 * Implementations return whether a scan actually began.
	 */
	abstract fun startAuthentication(forceDisableScreenlock: Boolean = false): Boolean

	private class RunnableAction(private val action: () -> Unit): Runnable {
		override fun run() {
			action.invoke()
		}
	}
	
	companion object {
		// Max number of fingerprint retries
		const val FAILED_ATTEMPTS_LIMIT = 3

		/**
		 * Distinct codes let removeMessages cancel timed retries and delayed restarts separately.
		 */
		const val HANDLER_RETRY = 11
		const val HANDLER_TIMEOUT = 12
	}
}
