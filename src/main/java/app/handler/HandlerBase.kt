/*
 * Gives each subclass one main-looper Handler, created on first use, whose messages all go to an
 * overridable dispatchMessage.
 */
package app.handler

import android.os.Handler
import android.os.Looper
import android.os.Message

/** Owns a main-thread handler whose messages go to [dispatchMessage]. */
open class HandlerBase {

    val handler: Handler by lazy {
        Handler(Looper.getMainLooper(), HandlerCallback(this))
    }

    open fun dispatchMessage(msg: Message) {

    }

    class HandlerCallback(private val owner: HandlerBase) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            owner.dispatchMessage(msg)
            // Returning true marks every message as handled, so the Handler's own handleMessage is
            // never called.
            return true
        }
    }
}
