/*
 * Each request type maps to a grant check (isGranted) and a settings page (settingsIntent).
 * onCreate uses the check to skip the detour and the page to open settings. onActivityResult runs
 * the check again to choose the result. An unknown type has neither a check nor a page, so it
 * finishes at once and the caller gets RESULT_CANCELED.
 */
package app.applocker.android.permission.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import app.applocker.android.service.MyAccessibilityService
import app.applocker.android.ui.base.InBaseActivity
import app.permission.PermissionHelper
import app.util.AppHelpers

/**
 * Translucent step between a screen and the system page that grants a permission.
 * Request types: 100 usage access, 101 notification access, 102 accessibility, 103 draw over apps.
 * It opens the page unless the permission is already there, and on return finishes with
 * RESULT_OK when it is granted (RESULT_CANCELED otherwise); callers started from an Activity get
 * that result under their request type.
 */
class PermissionProxyManagerActivity : InBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestType is inherited. The extra replaces it, and a missing extra keeps the current
        // value. This read happens before the restore check, so a recreated proxy still matches
        // the returning request code.
        requestType = intent.getIntExtra(EXTRA_REQUEST_TYPE, requestType)
        // After recreation, the first instance has already opened the settings page. Its result
        // still arrives in onActivityResult, so the page is not opened a second time.
        if (savedInstanceState != null) {
            return
        }
        if (isGranted(requestType)) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        val settingsIntent = settingsIntent(requestType)
        if (settingsIntent == null) {
            // There is no page for this type (an unknown type, or overlay below API 23). Finishing
            // without setResult gives the caller RESULT_CANCELED.
            finish()
            return
        }
        try {
            startActivityForResult(settingsIntent, requestType)
        } catch (e: Throwable) {
            // No activity on the device can handle the settings intent, so the caller gets
            // RESULT_CANCELED.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The page's own resultCode is ignored and the grant is read again. Example: turning on
        // usage access and then pressing back gives RESULT_OK.
        if (requestCode == requestType) {
            setResult(if (isGranted(requestType)) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun isGranted(type: Int): Boolean = when (type) {
        USAGE_ACCESS -> PermissionHelper.checkOpAllowed(this)
        NOTIFICATION_ACCESS -> AppHelpers.isNotificationAccessGranted(this)
        ACCESSIBILITY -> MyAccessibilityService.isServiceEnabled(this)
        OVERLAY -> PermissionHelper.canDrawOverlays(this)
        else -> false
    }

    private fun settingsIntent(type: Int): Intent? = when (type) {
        USAGE_ACCESS -> Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
        NOTIFICATION_ACCESS -> Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
        ACCESSIBILITY -> Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        // The overlay settings page exists from API 23. The package: URI opens this app's entry
        // instead of the full list.
        OVERLAY -> if (Build.VERSION.SDK_INT >= 23) {
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))
        } else {
            null
        }
        else -> null
    }

    companion object {
        const val EXTRA_REQUEST_TYPE = "request_type"
        const val USAGE_ACCESS = 100
        const val NOTIFICATION_ACCESS = 101
        const val ACCESSIBILITY = 102
        const val OVERLAY = 103

        /** Starts the proxy for [requestType]; from an Activity, for a result under that code. */
        fun launch(context: Context, requestType: Int) {
            val intent = Intent(context, PermissionProxyManagerActivity::class.java)
            intent.putExtra(EXTRA_REQUEST_TYPE, requestType)
            // An Activity gets the outcome in onActivityResult under requestType. Any other
            // context needs FLAG_ACTIVITY_NEW_TASK and gets no result back.
            if (context is Activity) {
                context.startActivityForResult(intent, requestType)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
