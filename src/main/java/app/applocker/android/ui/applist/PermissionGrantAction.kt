/*
 * A dialog action that opens the permission screen for
 * PermissionProxyManagerActivity.ACCESSIBILITY, switches LockMonitor on and then runs the optional
 * callback. The dialog argument is ignored.
 */
package app.applocker.android.ui.applist

import android.content.Context
import app.applocker.android.permission.activity.PermissionProxyManagerActivity
import app.applocker.state.LockMonitor
import app.dialog.MessageDialog
import app.util.AppHelpers

internal class PermissionGrantAction(
	private val context: Context,
	private val callback: (() -> Unit)?
) : (MessageDialog) -> Unit {
	override fun invoke(dialog: MessageDialog) {
		AppHelpers.openPermissionScreen(context, PermissionProxyManagerActivity.ACCESSIBILITY)

		LockMonitor.instance.enabled = true

		callback?.invoke()
	}
}
