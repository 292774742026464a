/*
 * Supplies the lock-screen background as a Bitmap by reading a file path from the default shared
 * preferences and decoding that file. It yields null when the path is blank, the file is missing,
 * decoding fails or anything throws.
 */
package app.ads.callback

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.ads.StringCipher
import app.applocker.android.ui.lock.widget.common.AbstractLockView
import java.io.File
import androidx.preference.PreferenceManager

internal class BackgroundLoader(
	private val lockView: AbstractLockView
) : () -> Bitmap? {

	override fun invoke(): Bitmap? {
		val prefs = PreferenceManager.getDefaultSharedPreferences(lockView.context)

		val k = StringCipher.decrypt("")
		val backgroundPath = prefs.getString(k, "") ?: ""

		return try {
			if (backgroundPath.isEmpty() || !File(backgroundPath).exists()) {
				null
			}
			else {
				BitmapFactory.decodeFile(backgroundPath)
			}
		} catch (_ : Throwable) {
			null
		}
	}

}
