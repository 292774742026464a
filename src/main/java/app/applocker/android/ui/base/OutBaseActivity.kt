/*
 * By default each start posts message 5001, which clears the lock service's current state one
 * second later; onStop drops that message if it is still pending.
 */
package app.applocker.android.ui.base

import app.applocker.android.service.MyLockService

abstract class OutBaseActivity : AppBaseActivity() {
    override fun onStop() {
        super.onStop()
        if (handlerCreated) handler.removeMessages(5001)
    }

    open fun scheduleServiceStop() {
        postDelayed(5001, 1000L) { MyLockService.instance?.clearCurrentState() }
    }

    override fun onStart() {
        super.onStart()

        scheduleServiceStop()
    }
}
