/*
 * An action that first asks MyApplication to schedule finishing all activities, then starts an
 * activity for result under request code 2002. Its Intent carries a URI built from this app's
 * package name.
 */
package app.applocker.android.ui.common.helpers

import android.content.Intent
import android.net.Uri
import app.ads.StringCipher
import app.applocker.android.MyApplication
import app.applocker.android.ui.base.AppBaseActivity

internal class UsageAccessLauncher(
	private val activity: AppBaseActivity
) : () -> Unit {

	@Suppress("SpellCheckingInspection")
	override fun invoke() {
		MyApplication.getInstance().scheduleFinishAll()

		val pkg = activity.packageName
		try {
			activity.startActivityForResult(
				Intent(StringCipher.decrypt("")).apply {
					data = Uri.fromParts(StringCipher.decrypt(""), pkg, null)
				},
				2002
			)
		} catch (e: Exception) {
		}
	}
}
