/*
 * Asks the user to enable a power mode through a non-cancelable dialog and closes afterwards.
 * Enable schedules closing all activities, opens the accessibility permission screen through
 * AppHelpers and logs the click, while Cancel logs and closes. On onResumeNormal, success is
 * judged only by whether MyAccessibilityService is enabled; ResultDisplayActivity opens on
 * success, the outcome is logged either way, and the activity finishes. Every destroy sends a
 * local broadcast.
 */
package app.applocker.android.ui.main.activity

import android.content.Intent
import android.os.Bundle
import app.applocker.android.MyApplication
import app.applocker.android.permission.activity.PermissionProxyManagerActivity
import app.applocker.android.service.MyAccessibilityService
import app.applocker.android.ui.base.InBaseActivity
import app.applocker.android.ui.common.activity.ResultDisplayActivity
import app.applocker.android.ui.common.kits.DialogDismissHandler
import app.applocker.lib_base.R
import app.util.AppHelpers
import app.ads.StringCipher
import app.dialog.MessageDialog
import app.applocker.android.ui.common.helpers.LocalBroadcastHelper

class MyPowerModeActivity : InBaseActivity() {

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun finishWithTransition() {
        finishAfterTransition()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager = supportFragmentManager
        // The format string takes a single app-name argument.
        val message = String.format(getString(R.string.message_power_mode),
            getString(R.string.app_name))
        val dialog = MessageDialog.Launcher.createAndShow(
            fragmentManager, 2131230897,
            getString(R.string.title_power_mode),
            message,
            getString(R.string.btn_enable),
            getString(R.string.btn_cancel))

        dialog.positiveAction = DialogDismissHandler(this, null)

        dialog.onCreateListener = {
            it.setCancelable(false)
        }

        dialog.negativeAction = {
            AppHelpers.logClick(this, StringCipher.decode(""))
            finishWithTransition()
        }

        // The permission screen is opened through PermissionProxyManagerActivity's accessibility
        // constant rather than a direct settings intent.
        dialog.positiveAction = {
            MyApplication.getInstance().scheduleFinishAll()
            AppHelpers.openPermissionScreen(this, PermissionProxyManagerActivity.ACCESSIBILITY)
            AppHelpers.logAllowClick(this, StringCipher.decode(""))
        }

        // Closes on dismissal only while the dialog's shown flag is false, matching the device
        // admin screen.
        dialog.onDismissListener = {
            if (!it.shown) {
                finishWithTransition()
            }
        }
    }

    override fun onResumeNormal() {
        // No result comes back from the permission screen; enablement is read directly from the
        // service check.
        if (MyAccessibilityService.isServiceEnabled(this)) {
            val intent = Intent(this, ResultDisplayActivity::class.java)
            intent.putExtra(StringCipher.decode(""), getString(R.string.title_power_mode))
            intent.putExtra(StringCipher.decode(""), getString(2131755358))
            intent.putExtra(StringCipher.decode(""), getString(R.string.message_mode_enabled))
            // NEW_TASK is set because this activity finishes immediately after starting the result
            // screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            AppHelpers.logGranted(this, StringCipher.decode(""))
        } else {
            AppHelpers.logDenied(this, StringCipher.decode(""))
        }

        finishWithTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sent on every destroy, whether the user enabled, cancelled or dismissed.
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decode(""))
    }

}
