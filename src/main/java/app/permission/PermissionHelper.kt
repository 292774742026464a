/*
 * Answers the lock's permission checks from the platform APIs on each call and keeps no state of
 * its own. The two nested classes are AppOpsManager callbacks. OpChangedListener forwards only
 * changes whose op name equals the one it was given, and ModeChangedListener forwards every
 * change. instance is the object itself, so Java callers can write PermissionHelper.instance.
 */
package app.permission

import android.Manifest
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.provider.Settings
import androidx.core.content.ContextCompat

/** Checks of the permissions the lock needs: usage access, drawing over other apps, the camera. */
object PermissionHelper {

    @JvmField
    val instance: PermissionHelper = this

    /** Usage access (AppOps get_usage_stats) is allowed for this app. */
    fun checkOpAllowed(context: Context): Boolean {
        // A missing or different service counts as not allowed.
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager ?: return false
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
        // Only MODE_ALLOWED passes. MODE_DEFAULT, which defers to the permission grant, counts as
        // not allowed here.
        return mode == AppOpsManager.MODE_ALLOWED
    }

    /** The app may draw over other apps. */
    fun canDrawOverlays(context: Context): Boolean {
        // Below API 23 this permission is granted at install, so the check always passes.
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }
        return Settings.canDrawOverlays(context)
    }

    /** The camera permission (intruder photos) is granted. */
    fun hasPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /** Calls back when the watched op changes. */
    class OpChangedListener(private val op: String, private val callback: () -> Unit) : AppOpsManager.OnOpChangedListener {
        override fun onOpChanged(op: String?, packageName: String?) {
            // String equality; a null op never matches, because the stored op is non-null.
            if (this.op == op) {
                callback()
            }
        }
    }

    /** Calls back on any change of the watched mode. */
    class ModeChangedListener(private val callback: () -> Unit) : AppOpsManager.OnOpChangedListener {
        override fun onOpChanged(op: String?, packageName: String?) {
            callback()
        }
    }
}
