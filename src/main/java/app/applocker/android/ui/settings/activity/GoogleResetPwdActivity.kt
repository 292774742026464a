/*
 * Shows a decrypted stored token, or a fallback string and a different action background when the
 * token is empty, and hands back and send clicks to listener classes. scheduleTimer queues a
 * callback on the inherited handler under a message code and drops any pending message with the
 * same code. The nested classes are no-argument callbacks of the type that scheduleTimer accepts:
 * each shows a toast, and one also stores the current time in the default shared preferences.
 */
package app.applocker.android.ui.settings.activity

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.preference.PreferenceManager

import app.ads.StringCipher
import app.applocker.android.ui.base.InBaseActivity
import app.applocker.android.ui.common.helpers.TextCipher
import app.settings.listener.GoogleResetPwdBackListener
import app.settings.listener.GoogleResetPwdSendListener

import app.util.AppHelpers

open class GoogleResetPwdActivity : InBaseActivity() {

    lateinit var titleView: TextView
    lateinit var actionView: TextView
    /**
     * Assigned in onCreate before any listener is attached; reading it before then throws.
     */
    lateinit var savedValue: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492897)
        titleView = findViewById(2131296533)
        actionView = findViewById(2131296534)
        findViewById<View>(2131296354).setOnClickListener(GoogleResetPwdBackListener(this))
        savedValue = TextCipher.instance.loadDecryptedToken(this)
        // With an empty token, actionView gets no click listener, so only a stored value makes the
        // action button do anything.
        if (savedValue.length > 0) {
            titleView.text = savedValue
            actionView.setOnClickListener(GoogleResetPwdSendListener(this))
        } else {
            titleView.text = getString(2131755395)
            actionView.background = getDrawable(2131231033)
        }
    }

    /** Runs [action] after [delayMillis] as message [what] of the activity's handler, in place of a pending one. */
    fun scheduleTimer(what: Int, delayMillis: Long, action: () -> Unit) {
        // Because earlier messages with this code are dropped, calling again restarts the delay: a
        // 1000 ms call at t=0 followed by another at t=500 runs the action only once, at t=1500.
        handler.removeMessages(what)
        // A message built with a callback runs that callback on the handler's looper instead of
        // going through handleMessage.
        handler.sendMessageDelayed(Message.obtain(handler) { action() }.apply { this.what = what }, delayMillis)
    }

    class SaveResetTimestamp(val activity: Activity) : () -> Unit {
        override fun invoke() {
            AppHelpers.showToast(activity, com.google.android.material.R.id.test_radiobutton_android_button_tint, 0, 2)
            PreferenceManager.getDefaultSharedPreferences(activity).edit().apply {
                // Stores the current wall-clock time in milliseconds; apply writes it to disk
                // asynchronously.
                putLong(StringCipher.decrypt(""), System.currentTimeMillis())
                apply()
            }
        }
    }

    class ShowResetPrompt(val activity: Activity) : () -> Unit {
        override fun invoke() {
            AppHelpers.showToast(activity, com.google.android.material.R.id.test_checkbox_app_button_tint, 0, 2)
        }
    }

    class ShowResetPromptAlt(val activity: Activity) : () -> Unit {
        override fun invoke() {
            AppHelpers.showToast(activity, com.google.android.material.R.id.test_checkbox_app_button_tint, 0, 2)
        }
    }
}
