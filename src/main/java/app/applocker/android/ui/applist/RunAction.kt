/*
 * Turns a plain callback into a dialog action that ignores the dialog.
 */
package app.applocker.android.ui.applist

import app.dialog.MessageDialog

internal class RunAction(
	private val callback: () -> Unit
) : (MessageDialog) -> Unit {
	override fun invoke(dialog: MessageDialog) {
		callback()
	}
}
