package app.applocker.android.ui.common.kits

import android.content.Context
import app.dialog.MessageDialog
import e.a0.r

class DialogDismissHandler(
    private val context: Context,
    private val callback: (() -> Unit)?
) : (MessageDialog) -> Unit {

    override fun invoke(dialog: MessageDialog) {
        r.K0(context, 102)
        callback?.invoke()
    }
}
