/*
 * Gives services a handler whose messages go to dispatchMessage, plus helpers that schedule either
 * a closure or a bare what-code after a delay. Both helpers first remove pending messages with the
 * same token, so repeated calls keep only the newest message per token.
 */
package app.applocker.base.base.service

import android.app.Service
import android.os.Handler
import android.os.Message

/**
 * 服务基类。
 */
abstract class BaseService : Service() {

    /**
     * 服务事件处理器
     */
    val handler: Handler by lazy { Handler(ServiceHandlerCallback(this)) }

    /**
     * 服务事件处理器回调
     */
    private class ServiceHandlerCallback(provider: BaseService) : Handler.Callback {
        private val provider: BaseService? = provider

        override fun handleMessage(msg: Message): Boolean {
            try {
                provider?.dispatchMessage(msg)
            } catch (_: Throwable) {
            }
            return true
        }
    }

    /**
     * 服务事件处理器消息
     * @param msg 消息
     */
    open fun dispatchMessage(msg: Message) {
    }

    /**
     * 服务事件处理器Runnable
     */
    class ServiceInvokeRunnable(val action: () -> Unit) : Runnable {
        override fun run() {
            action.invoke()
        }
    }

    /**
     * 服务事件处理器延迟执行
     */
    fun postDelayed(token: Int, delayMillis: Long, action: () -> Unit) {
        // Calling postDelayed(5, 1000) twice in quick succession therefore runs only the second
        // action, one second after the second call.
        handler.removeMessages(token)
        // With the runnable as the message callback, Handler runs it directly, so this message
        // never reaches ServiceHandlerCallback or dispatchMessage.
        val message = Message.obtain(handler, ServiceInvokeRunnable(action))
        message.what = token
        handler.sendMessageDelayed(message, delayMillis)
    }

    /**
     * 服务事件处理器延迟空消息
     */
    fun sendEmptyDelayed(token: Int, delayMillis: Long) {
        handler.removeMessages(token)
        // Empty messages carry no callback, so they do go through ServiceHandlerCallback to
        // dispatchMessage, with what equal to the token.
        handler.sendEmptyMessageDelayed(token, delayMillis)
    }
}
