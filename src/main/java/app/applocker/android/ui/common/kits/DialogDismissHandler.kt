/*
 * Opens the accessibility entry of the permission screen when a dialog is passed in, then runs the
 * optional callback; the dialog itself is not used.
 */
package app.applocker.android.ui.common.kits

import android.content.Context
import app.applocker.android.permission.activity.PermissionProxyManagerActivity
import app.dialog.MessageDialog
import app.util.AppHelpers

class DialogDismissHandler(
    private val context: Context,
    private val callback: (() -> Unit)?
) : (MessageDialog) -> Unit {

    override fun invoke(dialog: MessageDialog) {
        AppHelpers.openPermissionScreen(context, PermissionProxyManagerActivity.ACCESSIBILITY)
        callback?.invoke()
    }
}
