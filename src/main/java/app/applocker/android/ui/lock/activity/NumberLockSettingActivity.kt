/*
 * Runs a two-step numeric password setup: the first confirm press stores the entry in
 * firstPassword and clears the field, and the second press compares against it. On a match it
 * saves a hash and the length to default shared preferences, clears a boolean preference, and
 * sends a local broadcast. It then opens ResultDisplayActivity, returns RESULT_OK and finishes.
 * onCreate assigns a fixed digit layout to the on-screen NumberButtons, and the activity's own
 * onClick turns their presses into appends, deletes or a back action on the input field.
 */
package app.applocker.android.ui.lock.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.applocker.android.ui.base.InBaseActivity
import app.applocker.android.ui.common.activity.ResultDisplayActivity
import app.applocker.android.ui.lock.widget.number.NumberButton
import app.applocker.lib_base.R
import app.ui.util.AndroidUtils
import app.permission.HashUtils
import app.ads.StringCipher
import app.applocker.state.AppContextHolder
import app.util.AppHelpers
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import java.util.ArrayList

class NumberLockSettingActivity : InBaseActivity(), View.OnClickListener {

    companion object COMPANION

    /**
     * Shared state between the activity and ConfirmClickListener: while it is empty, a confirm
     * press is treated as the first entry; once set, the next press is treated as the
     * confirmation.
     */
    var firstPassword: String = ""

    /**
     * 確認按鈕監聽
     */
    class ConfirmClickListener(activity: NumberLockSettingActivity) :
        View.OnClickListener {
        val mActivity = activity
        override fun onClick(v: View) {
            val editText = mActivity.findViewById<EditText>(R.id.frag_input)
            val password = editText.text.toString()
            if (mActivity.firstPassword.isEmpty()) {
                // An empty first entry only shows a warning and leaves firstPassword unset, so the
                // user stays on the first step.
                if (password.isEmpty()) {
                    //密碼空白
                    AppHelpers.showToast(mActivity, R.string.warn_no_password, 0, 2)
                    return
                }
                // Keep the first entry, then clear the field and switch the hint so the user knows
                // the next confirm press is checked against it.
                mActivity.firstPassword = password
                editText.setText("")
                editText.setHint(R.string.confirm_password)
            } else {
                // On a mismatch firstPassword is kept, so the user only re-enters the
                // confirmation, not the first password.
                if (mActivity.firstPassword == password) {
                    // 儲存雜湊後的密碼與長度
                    val savedPassword = mActivity.firstPassword
                    val passwordKey = StringCipher.decrypt("")
                    if (savedPassword.isNotEmpty()) {
                        val preferences = PreferenceManager.getDefaultSharedPreferences(mActivity)
                        // The password is hashed with a key taken from a string resource, and a
                        // null hash becomes an empty string rather than stopping the save; the
                        // plain length is stored separately beside it.
                        val hashed = HashUtils.hash(savedPassword, mActivity.getString(R.string.pwd_hash_key)) ?: ""
                        val pwdEditor = preferences.edit()
                        pwdEditor.putString(passwordKey, StringCipher.decrypt("") + hashed)
                        pwdEditor.putInt(StringCipher.decrypt(""), savedPassword.length)
                        // commit writes synchronously, so the hash and length are persisted before
                        // the broadcast and result screen below.
                        pwdEditor.commit()
                    }

                    val preference = PreferenceManager.getDefaultSharedPreferences(mActivity)
                    val editor = preference.edit()
                    // This flag is written with apply, which persists asynchronously, unlike the
                    // password entries above.
                    editor.putBoolean(StringCipher.decrypt(""), false)
                    editor.apply()

                    // The broadcast goes through the application-wide LocalBroadcastManager, so
                    // only receivers in this process registered for the action receive it.
                    LocalBroadcastManager.getInstance(AppContextHolder.application)
                        .sendBroadcast(Intent().apply {
                            action = StringCipher.decrypt("")
                        })

                    val resultWord = mActivity.getString(R.string.pwd_result)
                    val resultExplain = mActivity.getString(R.string.pwd_result_explain)
                    val resultShow = mActivity.getString(R.string.ok)
                    val intent = Intent(mActivity, ResultDisplayActivity::class.java)
                    intent.putExtra(StringCipher.decrypt(""), resultWord)
                    intent.putExtra(StringCipher.decrypt(""), resultExplain)
                    intent.putExtra(StringCipher.decrypt(""), resultShow)
                    // FLAG_ACTIVITY_NEW_TASK lets the result screen start independently of this
                    // activity, which finishes right after.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    mActivity.startActivity(intent)
                    AppHelpers.logApplied(mActivity, StringCipher.decrypt(""))
                    // RESULT_OK tells a caller that used startActivityForResult that the password
                    // was saved; mismatch and empty paths never set a result.
                    mActivity.setResult(Activity.RESULT_OK)
                    mActivity.finishAfterTransition()
                } else {
                    //密碼不正確
                    AppHelpers.showToast(mActivity, R.string.warn_confirm_password, 0, 2)
                }
            }
        }
    }

    /**
     * 清除密碼監聽
     */
    class ClearLongClickListener(val activity: NumberLockSettingActivity) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            // A long press clears the whole field; returning true consumes the event so the
            // button's normal click (delete one digit) does not also fire.
            activity.findViewById<EditText>(R.id.frag_input).setText("")
            return true
        }
    }

    class BackClickListener(val activity: NumberLockSettingActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_lock)
        AppHelpers.setTransparentStatusBar(this)
        // 設定頁面背景
        try {
            // The container id comes from the Material library's R class; any failure in lookup or
            // setting the background is swallowed and the layout's default background stays.
            val container = findViewById<ConstraintLayout>(com.google.android.material.R.id.container)
            container.background = AndroidUtils.getDrawableCompat(this, R.color.library_lock_defaults)
        } catch (ignored: Throwable) {

        }
        val btnBack = findViewById<ImageButton>(R.id.btn_back)
        btnBack.setOnClickListener(BackClickListener(this))
        val btnConfirm = findViewById<TextView>(R.id.btn_confirm)
        btnConfirm.setOnClickListener(ConfirmClickListener(this))
        // The keyboard view is required; without it setup stops with a NullPointerException.
        val keyboard = findViewById<View>(R.id.frag_keyboard)
            ?: throw NullPointerException(StringCipher.decrypt(""))
        val buttonParent = keyboard as ViewGroup
        val numbers = ArrayList<Int>()
        for (i in 0 until 10) numbers.add(i)

        val childCount = buttonParent.childCount
        // Children are mapped by index, skipping any that are not NumberButton. For example,
        // indexes 0..8 get numbers[1..9], which gives digits 1 to 9. Index 9 becomes 10 (back),
        // index 10 becomes numbers[0] (digit 0), and index 11 becomes 11 (delete). The order is
        // never shuffled here.
        for (i in 0 until childCount) {
            val child = buttonParent.getChildAt(i)
            if (child !is NumberButton) continue
            val button = child as NumberButton
            when (i) {
                9 -> button.number = 10

                10 -> button.number = numbers[0]

                11 -> {
                    button.number = 11
                    button.setOnLongClickListener(ClearLongClickListener(this))
                }

                else -> button.number = numbers[i + 1]

            }
            // Every number button shares the activity as its click listener, and each decodes its
            // own copy of the background bitmap.
            button.setOnClickListener(this)
            // 設定按鈕背景
            button.setBgBitmap(
                BitmapFactory.decodeResource(
                    resources,
                    R.drawable.library_number_button_bg
                )
            )
        }
    }

    /**
     * The button's number decides the action: 10 goes back, 11 deletes one character, and any
     * other value is treated as a digit.
     */
    override fun onClick(v: View) {
        if (v !is NumberButton) return
        when (v.number) {
            10 -> onBackPressed()
            11 -> {
                val passwordInput = findViewById<EditText>(R.id.frag_input)
                // The emptiness check keeps substring(0, length - 1) from being called with an end
                // of -1.
                if (passwordInput.text.isNotEmpty()) {
                    val password = findViewById<EditText>(R.id.frag_input).text.toString()
                    findViewById<EditText>(R.id.frag_input)
                        .setText(password.substring(0, password.length - 1))
                }
            }
            else -> {
                val passwordInput = findViewById<EditText>(R.id.frag_input)
                // The digit is appended as text, so pressing 0 then 7 gives "07".
                passwordInput.append(v.number.toString())
            }
        }
    }

    override fun onResume() {
        // The navigation bar is hidden on every resume, because it can reappear while the activity
        // is in the background.
        AppHelpers.hideNavigationBar(this)
        super.onResume()
    }

}
