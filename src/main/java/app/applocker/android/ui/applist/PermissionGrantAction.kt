package app.applocker.android.ui.applist

import android.content.Context
import app.applocker.state.LockMonitor
import app.dialog.MessageDialog
import e.a0.r

internal class PermissionGrantAction(
	private val context: Context,
	private val callback: (() -> Unit)?
) : (MessageDialog) -> Unit {
	override fun invoke(dialog: MessageDialog) {
		r.K0(context, 102)

		LockMonitor.instance.enabled = true

		callback?.invoke()
	}
}
