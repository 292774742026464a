/*
 * Serves as the base for numeric password lock views. It checks an entered PIN against a stored
 * hash, counts wrong attempts up to a lockout, and can start one intruder camera capture per
 * attachment. checkPassword chooses one of two hashing paths by a prefix on the stored hash. A
 * match hides the overlay after 200 ms, while failures are counted only once the known PIN length
 * has been typed. hideOverlay sets pendingClear and deletes any saved record row, so a capture
 * that finishes after unlock is deleted instead of stored. Wrong entries vibrate and clear the
 * input 300 ms later through the same path a long press uses.
 */
package app.applocker.android.ui.lock.widget.common

import android.content.ContentValues
import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.applocker.android.ui.lock.widget.number.NumberPwdView
import app.applocker.lib_base.R
import app.permission.HashUtils
import app.permission.PermissionHelper
import app.ads.StringCipher
import app.camera.Camera2Controller
import app.model.db.RecentDatabase
import java.io.File

/**
 * PwdUnlockView - Base view for number password locks.
 */
abstract class PwdUnlockView(context: Context) : AbstractLockView(context), View.OnClickListener {

    /**
     * Same lookup cache as in the pattern view; null results are re-searched.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Input length seen on the previous counted check, so holding at full length counts only once
     * until the input shrinks.
     */
    protected var lastLength = 0
    /**
     * Reaching 3 triggers the lockout; reset on both attach and detach.
     */
    private var failCount = 0

    /**
     * Set on unlock; tells SavePwdRecordAction to delete its row instead of inserting one.
     */
    protected var pendingClear = false
    /**
     * Limits intruder capture to one per attachment.
     */
    private var recordSaved = false

    protected var pendingRecordPath = ""

    /**
     * The safe cast yields null if the service is not a Vibrator, and vibrateIfNeeded then does
     * nothing.
     */
    private val vibrator: Vibrator? by lazy {
        val svc = context.getSystemService(StringCipher.decrypt(""))
        svc as? Vibrator
    }

    /**
     * Read once on first use; a null preference becomes an empty string.
     */
    private val savedPwdHash: String by lazy {
        PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), "") ?: ""
    }

    /**
     * Zero means the length is unknown, which turns off failure counting in checkPassword.
     */
    protected var pwdLength = 0
        private set

    init {
        pwdLength = PreferenceManager.getDefaultSharedPreferences(context).getInt(StringCipher.decrypt(""), 0)
    }

    override fun onClick(v: View?) {}

    companion object {
        /**
         * Android pattern format, alternating off and on times in ms: wait 0, buzz 1, pause 26,
         * buzz 30; repeat -1 plays it once.
         */
        val VIBRATE_PATTERN = longArrayOf(0L, 1L, 26L, 30L)
    }

    /**
     * Writes 0 to a long preference; hideOverlay calls this on every unlock.
     */
    override fun onReset() {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putLong(StringCipher.decrypt(""), 0L)
        editor.apply()
    }

    fun vibrateIfNeeded(force: Boolean = false) {
        // force bypasses the user's haptic setting.
        val shouldVibrate = force || hapticEnabled.value
        if (shouldVibrate) {
            vibrator?.vibrate(VIBRATE_PATTERN, -1)
        }
    }

    open fun isRandomKeypad(): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), false)
    }

    fun checkPassword(pwd: String): Boolean {
        val context = context
        var expectedHash = savedPwdHash

        val hashResult: String?
        if (!expectedHash.startsWith(StringCipher.decrypt(""))) {
            hashResult = HashUtils.INSTANCE.digest(pwd, StringCipher.decrypt(""))
        } else {
            expectedHash = expectedHash.substring(5)
            hashResult = HashUtils.hash(pwd, context.getString(R.string.applocker_lib_name2))
        }

        if (hashResult == expectedHash) {
            // The first success with an unknown length saves the PIN length, using commit so it is
            // written synchronously.
            if (pwdLength == 0) {
                val len = pwd.length
                val edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                edit.putInt(StringCipher.decrypt(""), len)
                edit.commit()
            }
            postDelayed(HideRunnable(this), 200L)
            return true
        }

        // Without a known password length, wrong input is not counted
        val storedLen = pwdLength
        if (storedLen == 0) return false
        // A full-length input reports a failed attempt here, before the lockout check below, so
        // this still runs after three failures.
        if (storedLen == pwd.length) {
            recordFailedAttempt()
        }

        // After 3 failures, reject all further input
        if (failCount >= 3) return false

        // If the input length matches the password length and has grown,
        // it indicates a real attempt — count as failure
        val inputLen = pwd.length
        // With pwdLength 4, typing the fourth wrong digit gives inputLen 4 > lastLength 3 and
        // failCount rises; rechecking at length 4 adds nothing until a shorter input resets
        // lastLength.
        if (inputLen == storedLen && inputLen > lastLength) {
            failCount++
        }
        lastLength = inputLen

        // Escalating lockout
        when (failCount) {
            // The third failure stores the current time and shows the error page. On the second
            // failure, showWrongFeedback also runs through recordFailedAttempt, and its
            // removeCallbacks keeps only one clear pending.
            3 -> {
                val now = System.currentTimeMillis()
                val edit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                edit.putLong(StringCipher.decrypt(""), now)
                edit.apply()
                showErrorView()
            }
            2 -> showWrongFeedback()
        }

        return false
    }

    /**
     * Posted with a 200 ms delay after a match.
     */
    private class HideRunnable(private val ref: PwdUnlockView) : Runnable {
        override fun run() {
            ref.hideOverlay()
        }
    }

    /**
     * Notifies the listener of a wrong attempt and, when enabled and permitted,
     * starts a single intruder capture.
     */
    open fun recordFailedAttempt() {
        // The listener hook is named onItemRenamed and is called on each wrong attempt.
        listener?.onItemRenamed(this)

        showWrongFeedback()

        val context = context
        val recordEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), false)
        // Capture needs the preference enabled, the permission granted, and no earlier capture
        // since attach.
        if (recordEnabled && PermissionHelper.instance.hasPermission(context) && !recordSaved) {
            recordSaved = true
            // The file name is the current time in ms plus a fixed suffix, stored under a
            // subfolder of the app's files directory.
            val recordName = System.currentTimeMillis().toString() + StringCipher.decrypt("")
            val filesPath = getContext().filesDir.absolutePath
            val separator = File.separator
            val recordDir = filesPath + separator + StringCipher.decrypt("")
            val recordPath = recordDir + separator + recordName
            val cameraController = Camera2Controller(getContext())
            val captureAction = SavePwdRecordAction(this, recordPath)
            // The callback is assigned before openCamera is called, so it is already set when the
            // controller uses it.
            cameraController.onDelayStart = captureAction
            cameraController.openCamera(recordPath)
        }
    }

    /**
     * If the lock was already opened, any row with this path is deleted. Otherwise the path is
     * remembered for hideOverlay and a row is inserted with the path, time, locked package and 0.
     */
    private class SavePwdRecordAction(private val ref: PwdUnlockView, private val outputPath: String) : () -> Unit {
        override fun invoke() {
            if (ref.pendingClear) {
                val p = outputPath
                if (p.isNotEmpty()) {
                    val db = RecentDatabase.getInstance().writableDb
                    db?.delete(StringCipher.decrypt(""), StringCipher.decrypt(""), arrayOf(p))
                }
            } else {
                ref.pendingRecordPath = outputPath
                val pathValue = outputPath
                val pkg = ref.lockPkg
                val recordTime = System.currentTimeMillis()
                val db = RecentDatabase.getInstance().writableDb
                if (db != null) {
                    val table = StringCipher.decrypt("")
                    val cv = ContentValues()
                    cv.put(StringCipher.decrypt(""), pathValue)
                    cv.put(StringCipher.decrypt(""), recordTime)
                    cv.put(StringCipher.decrypt(""), pkg)
                    cv.put(StringCipher.decrypt(""), 0)

                    db.insert(table, null, cv)
                }
            }
        }
    }

    /**
     * A long press clears the input: each input listener gets onClear, then the current text is
     * reported. It is ignored while disableInput is set, and it always consumes the press.
     */
    class InputLongClickListener(private val pwdView: NumberPwdView) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            if (!pwdView.disableInput.get()) {
                for (inputListener in pwdView.inputListeners) {
                    inputListener.onClear()
                }
                pwdView.onInputChanged?.invoke(pwdView.text)
            }
            return true
        }
    }

    /**
     * Shows the hint view only when the pwd board is shown, the hint has text
     * and [state] is empty.
     */
    fun updateHintVisibility(hintView: TextView, state: String? = "") {
        // With the default empty state, visibility depends only on the board being shown and the
        // hint having text.
        hintView.visibility =
            if (hasPwdBoard && hintView.text.toString().isNotEmpty() && state.isNullOrEmpty()) View.VISIBLE
            else View.GONE
    }

    /** Returns the stored password hint text. */
    val pwdHint: String
        get() {
            val hint = PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), "") ?: ""
            return if (hint.isNotEmpty()) hint else ""
        }

    override fun getCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        val cached = cache[viewId]
        if (cached != null) {
            return cached
        }
        val view = findViewById<View>(viewId)
        cache[viewId] = view
        return view
    }

    /**
     * pendingClear is set before the row is deleted, so a capture callback that arrives later
     * deletes its row instead of inserting one.
     */
    override fun hideOverlay() {
        super.hideOverlay()
        pendingClear = true
        onReset()
        // Drop the pending intruder record once unlocked.
        if (pendingRecordPath.isNotEmpty()) {
            val path = pendingRecordPath
            if (path.isNotEmpty()) {
                val db = RecentDatabase.getInstance().writableDb
                if (db != null) {
                    val table = StringCipher.decrypt("")
                    db.delete(table, StringCipher.decrypt(""), arrayOf(path))
                }
            }
            pendingRecordPath = ""
        }
    }

    /**
     * Per-session state is reset each time the view is attached, which re-enables one capture.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        failCount = 0
        pendingClear = false
        recordSaved = false
        pendingRecordPath = ""
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        failCount = 0
    }

    /**
     * Counts one failure without the length checks in checkPassword, capped at 3. For example,
     * going from 1 to 2 shows the wrong-PIN feedback, and reaching 3 records the lockout time.
     */
    override fun onAuthorized() {
        recordFailedAttempt()
        if (failCount < 3) {
            failCount++
            when (failCount) {
                3 -> {
                    val now = System.currentTimeMillis()
                    val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
                    edit.putLong(StringCipher.decrypt(""), now)
                    edit.apply()
                    showErrorView()
                }
                2 -> showWrongFeedback()
            }
        }
    }

    /** Shows the error page (too many wrong attempts). */
    fun showErrorView() {
        // Delegates to onUnlockFailed.
        onUnlockFailed()
    }

    /**
     * True between scheduling a clear and running it.
     */
    private var clearPending = false
    /**
     * Kept as a single instance so removeCallbacks can cancel the pending post.
     */
    private val clearInputAction = Runnable { clearInput() }

    /** A wrong PIN: clears a full-length input shortly after, so a new one can be typed. */
    fun showWrongFeedback() {
        vibrateIfNeeded()
        val pwdView = findViewById<NumberPwdView>(R.id.pwd_input_view) ?: return
        // Clears only when the length is known and the input is full; a repeated call restarts the
        // 300 ms delay.
        if (pwdLength > 0 && pwdView.text.length >= pwdLength) {
            removeCallbacks(clearInputAction)
            clearPending = true
            postDelayed(clearInputAction, 300L)
        }
    }

    /** Before a new digit: ends a pending wrong-PIN clear at once. */
    fun resetInputState() {
        // A pending clear runs at once, so the next digit starts on empty input.
        if (clearPending) {
            removeCallbacks(clearInputAction)
            clearInput()
        }
    }

    private fun clearInput() {
        clearPending = false
        val pwdView = findViewById<NumberPwdView>(R.id.pwd_input_view) ?: return
        // Reuses the long-press path so listeners see the same clear events, and it is likewise
        // skipped while input is disabled.
        InputLongClickListener(pwdView).onLongClick(pwdView)
    }
}
