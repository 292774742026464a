/*
 * Routes permission and activity results into callbacks that callers register in a string-keyed
 * map, using resultKey(code) for success and requestKey(code) for failure. It also adds a lazily
 * created handler, delayed actions, keyboard hiding on back, and a saved state string. Codes 6001
 * and 6002 pass through overridable hooks that by default look up the map, while 6005 and 6006
 * look it up directly. permissionCallbacks is the same map object as callbacks, so entries put
 * through either name are seen through both. onResume calls checkPendingAction each time the
 * activity returns to the foreground.
 */
package app.applocker.base.base.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import app.ui.util.AndroidUtils
import app.ads.StringCipher
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Activity 基类。
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * 是否已经创建事件处理器
     */
    protected var handlerCreated = false

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result decides the outcome, and an empty result array is treated as
        // denied.
        if (requestCode == 6001) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Overriding this hook without calling super skips the callback registered under
                // resultKey(6001).
                onFirstPermissionGranted()
            } else {
                onFirstPermissionDenied()
            }
        } else if (requestCode == 6002) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onSecondPermissionGranted()
            } else {
                onSecondPermissionDenied()
            }
        } else if (requestCode == 6005) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // For example, a grant for 6005 runs the entry stored under resultKey(6005); if no
                // entry exists, the safe call does nothing.
                callbacks[resultKey(6005)]?.invoke()
            } else {
                callbacks[requestKey(6005)]?.invoke()
            }
        } else if (requestCode == 6006) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callbacks[resultKey(6006)]?.invoke()
            } else {
                callbacks[requestKey(6006)]?.invoke()
            }
        }
    }

    /**
     * 请求码 6001 的权限已授予
     */
    open fun onFirstPermissionGranted() {
        val callback = callbacks[resultKey(6001)]
        callback?.invoke()
    }

    /**
     * 请求码 6001 的权限被拒绝
     */
    open fun onFirstPermissionDenied() {
        val callback = callbacks[requestKey(6001)]
        callback?.invoke()
    }

    /**
     * 请求码 6002 的权限已授予
     */
    open fun onSecondPermissionGranted() {
        callbacks[resultKey(6002)]?.invoke()
    }

    /**
     * 请求码 6002 的权限被拒绝
     */
    open fun onSecondPermissionDenied() {
        callbacks[requestKey(6002)]?.invoke()
    }

    /**
     * 请求结果回调关联表
     */
    val callbacks: MutableMap<String, () -> Unit> = mutableMapOf()

    /**
     * Activity 保存和恢复状态的临时数据
     */
    private var stateValue: String = ""

    /**
     * 是否正在等待请求结果
     */
    val resultPending: AtomicBoolean by lazy { AtomicBoolean(false) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result returns early: for 7003 it clears the pending flag, for 7004 it runs
        // the failure callback, and other codes do nothing.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 7003) resultPending.set(false)
            if (requestCode == 7004) callbacks[requestKey(7004)]?.invoke()
            return
        }
        when (requestCode) {
            // Both 7001 and 7002 reach onActivityResultReady whether or not an intent came back.
            7001 -> {
                data?.let {
                    AndroidUtils.getDisplayNameFromUri(this, it.data)
                }
                onActivityResultReady()
            }

            7002 -> {
                data?.let {
                    AndroidUtils.getDisplayNameFromUri(this, it.data)
                }
                onActivityResultReady()
            }

            7003 -> {
                // The flag is cleared before the data check, so it resets even when no intent is
                // returned; onSettingsReturned runs only when data is present.
                resultPending.set(false)
                data?.let {
                    it.getStringExtra(StringCipher.decode(""))
                    it.getStringExtra(StringCipher.decode(""))
                    onSettingsReturned()
                }
            }

            7004 -> {
                // Taking a persistable grant keeps access to the chosen URI after restarts; a
                // failure here is swallowed so the check below still decides the outcome.
                data?.data?.let { uri ->
                    try {
                        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        contentResolver.takePersistableUriPermission(uri, flags)
                    } catch (_: Throwable) {
                    }
                }
                // Success is judged from the stored grant list rather than the returned URI: the
                // resultKey(7004) callback runs only if a persisted entry matches the expected URI
                // string with both read and write access, otherwise the requestKey(7004) entry
                // runs.
                var persisted = false
                val uris = contentResolver.persistedUriPermissions
                for (p in uris) {
                    if (p.uri.toString() == StringCipher.decode("")) {
                        if (p.isReadPermission && p.isWritePermission) {
                            persisted = true
                            break
                        }
                    }
                }
                if (persisted) {
                    val callback = callbacks[resultKey(7004)]
                    callback?.invoke()
                } else {
                    val callback = callbacks[requestKey(7004)]
                    callback?.invoke()
                }
            }

            else -> {}
        }
    }

    /**
     * 请求码 7003 返回结果后的回调
     */
    open fun onSettingsReturned() {}

    /**
     * 操作回调
     */
    open fun onActivityResultReady() {}

    override fun onBackPressed() {
        // 返回前先收起软键盘
        try {
            // The safe cast yields null if the returned service is not an InputMethodManager, and
            // hiding is then skipped, as it is when no view has focus.
            val manager = getSystemService(StringCipher.decode("")) as? InputMethodManager
            if (manager != null) {
                val focus = currentFocus
                if (focus != null) {
                    manager.hideSoftInputFromWindow(focus.windowToken, 0)
                }
            }
        } catch (_: Throwable) {
        }
        // Forwarding to the dispatcher lets registered back callbacks handle the press first; the
        // default back behaviour runs only if none is enabled.
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * BaseActivity事件的处理器
     */
    val handler: Handler by lazy {
        // Setting the flag inside the initializer lets onDestroy tell whether the handler exists,
        // so it never creates a handler just to clear it.
        handlerCreated = true
        Handler(ActivityHandlerCallback(this))
    }

    /**
     * ActivityHandlerCallback BaseActivity事件的处理器回调
     */
    private class ActivityHandlerCallback(provider: BaseActivity) : Handler.Callback {
        private val provider: BaseActivity? = provider

        override fun handleMessage(msg: Message): Boolean {
            try {
                provider?.onHandlerMessage(msg)
            } catch (_: Throwable) {
            }
            return true
        }
    }

    /**
     * 内部处理器的消息分发
     */
    open fun onHandlerMessage(msg: Message) {
    }

    /**
     * BaseActivity 事件处理器的 Runnable
     */
    private class ActivityActionRunnable(val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }
    }

    /**
     * 事件处理器延迟执行
     */
    fun postDelayed(token: Int, delayMillis: Long, action: () -> Unit) {
        handler.removeMessages(token)
        // The runnable becomes the message callback, so Handler runs it directly and
        // onHandlerMessage never sees it; the removal above keeps only the latest action per
        // token.
        val message = Message.obtain(handler, ActivityActionRunnable(action))
        message.what = token
        handler.sendMessageDelayed(message, delayMillis)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key falls back to the same default the field starts with.
        stateValue = savedInstanceState.getString(STATE_KEY) ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // stateValue is written under STATE_KEY so it survives recreation and is read back in
        // onRestoreInstanceState.
        outState.putString(STATE_KEY, stateValue)
    }

    override fun onResume() {
        super.onResume()
        checkPendingAction()
    }

    /**
     * 恢复时处理挂起的操作
     */
    open fun checkPendingAction() {}

    /**
     * 查找视图（子类可缓存）
     */
    open fun findCachedViewById(id: Int): View? {
        return findViewById(id)
    }

    /**
     * 请求结果回调关联表（同 callbacks）
     */
    @JvmField
    val permissionCallbacks: MutableMap<String, () -> Unit> = callbacks

    /**
     * 权限（请求码 6002）已授予
     */
    open fun onPermissionGranted() {
        // This hook only forwards to the 6002 grant path, so it runs the resultKey(6002) callback
        // unless onSecondPermissionGranted is overridden.
        onSecondPermissionGranted()
    }

    /**
     * 是否正在等待请求结果
     */
    fun S(): AtomicBoolean = resultPending

    override fun onDestroy() {
        super.onDestroy()
        if (handlerCreated) {
            // Passing null removes every pending message and callback, so delayed actions cannot
            // run after the activity is destroyed.
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Callback map keys are a decoded prefix followed by the request code; primaryCallbackKey and
     * secondaryCallbackKey only alias resultKey and requestKey.
     */
    companion object {
        /**
         * 用于保存临时数据的键
         */
        val STATE_KEY: String = StringCipher.decode("")

        /**
         * 请求失败时回调关联表的键
         */
        fun requestKey(code: Int) = StringCipher.decode("") + code

        /**
         * 请求成功时回调关联表的键
         */
        fun resultKey(code: Int) = StringCipher.decode("") + code

        /**
         * 权限授予时回调关联表的键
         */
        fun primaryCallbackKey(code: Int) = resultKey(code)

        /**
         * 权限被拒绝时回调关联表的键
         */
        fun secondaryCallbackKey(code: Int) = requestKey(code)
    }
}
