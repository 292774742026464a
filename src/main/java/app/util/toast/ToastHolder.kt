/*
 * A lazily created, process-wide holder for at most one Toast reference.
 */
package app.util.toast

import android.widget.Toast

internal class ToastHolder {
	var toast: Toast? = null

	companion object {
		val instanceLazy: Lazy<ToastHolder> = lazy { ToastHolder() }

		val instance: ToastHolder
			get() = instanceLazy.value
	}
}
