/*
 * Checks whether this app's device admin receiver is active and, if so, stores a true preference
 * flag, shows a custom image toast and a text toast, and closes. Otherwise it shows a
 * non-cancelable uninstall-protection dialog whose Enable button schedules closing all activities
 * and starts an intent carrying the receiver component and a description, while Cancel logs the
 * click and closes. On onResumeNormal it re-checks admin state, opens ResultDisplayActivity only
 * when active, logs granted or denied, and finishes. Every destroy sends a local broadcast.
 */
package app.applocker.android.ui.main.activity

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.Toast
import app.applocker.android.MyApplication
import app.applocker.android.receiver.AppLockDeviceAdminReceiver
import app.applocker.android.ui.base.InBaseActivity
import app.applocker.android.ui.common.activity.ResultDisplayActivity
import app.applocker.lib_base.R
import app.util.AppHelpers
import app.ui.util.AndroidUtils
import app.ads.StringCipher
import app.dialog.MessageDialog
import app.applocker.android.ui.common.helpers.LocalBroadcastHelper
import app.util.toast.ToastHolder
import androidx.preference.PreferenceManager

class MyDeviceAdminActivity : InBaseActivity() {

    /**
     * Plain finish applies the same fade pair as finishWithTransition, so both exit paths animate
     * alike.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    /**
     * finishAfterTransition lets any exit transition run before closing, and the fade override
     * then replaces the default window animation.
     */
    override fun finishWithTransition() {
        finishAfterTransition()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // isAdminActive is asked about this exact receiver component, so a different receiver
        // would report inactive.
        val adminComponent =
            ComponentName(this, AppLockDeviceAdminReceiver::class.java)

        // Any failure while querying the policy service counts as "not active"
        val isAdmin = try {
            // The safe cast turns a missing or non-matching service into null, and the elvis then
            // reports not active.
            val deviceManager = getSystemService(StringCipher.decode("")) as? DevicePolicyManager
            deviceManager?.isAdminActive(adminComponent) ?: false
        } catch (e: Throwable) {
            false
        }

        if (isAdmin) {
            // The flag is saved through apply, asynchronously, before any toast work, so a toast
            // failure does not prevent it.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("", true).apply()

            // The shared holder keeps the last custom toast so it can be cancelled before the new
            // one replaces it.
            val toastHolder = ToastHolder.instanceLazy.value
            // Inflated with a null parent because the view is handed to the toast rather than
            // attached to a layout.
            val view = LayoutInflater.from(this).inflate(2131492943, null)
            view.findViewById<ImageView>(2131296610).setImageResource(2131230945)
            toastHolder.toast?.cancel()
            val toast = Toast(this)
            toastHolder.toast = toast
            toast.setGravity(Gravity.CENTER, 0, 0)
            toastHolder.toast?.duration = Toast.LENGTH_SHORT
            toastHolder.toast?.view = view
            try {
                toastHolder.toast?.show()
            } catch (e: Throwable) {
                // Failing to show the toast is ignored
            }

            AndroidUtils.showToast(
                this, String.format(
                    getString(R.string.message_mode_enabled),
                    getString(R.string.app_name)
                ), 0
            )

            // Returning here keeps the already-active path from building the request dialog below.
            finishWithTransition()
            return
        }

        val fragmentManager = supportFragmentManager
        // The app name fills three placeholders, so the message format must take three arguments.
        val message = String.format(getString(R.string.message_uninstall_protection),
            getString(R.string.app_name), getString(R.string.app_name), getString(R.string.app_name))

        val dialog = MessageDialog.Launcher.createAndShow(
            fragmentManager, 2131230897,
            getString(R.string.title_uninstall_protection),
            message,
            getString(R.string.btn_enable),
            getString(R.string.btn_cancel)
        )

        // Making the dialog non-cancelable means it closes only through its buttons or code.
        dialog.onCreateListener = {
            it.setCancelable(false)
        }

        dialog.negativeAction = {
            AppHelpers.logClick(this, StringCipher.decode(""))
            finishWithTransition()
        }

        // The outcome of the admin request is not read from a result here; onResumeNormal
        // re-queries admin state when the activity comes back.
        dialog.positiveAction = {
            MyApplication.getInstance().scheduleFinishAll()
            try {
                val componentName =
                    ComponentName(this, AppLockDeviceAdminReceiver::class.java)
                val description = getString(R.string.message_request_admin) + "\n\n" +
                        getString(R.string.message_uninstall_protection)

                val intent = Intent(StringCipher.decode(""))
                intent.putExtra(StringCipher.decode(""), componentName)
                intent.putExtra(StringCipher.decode(""), description)
                startActivity(intent)
            } catch (e: Throwable) {
                // Failing to open the admin request screen is ignored
            }
            AppHelpers.logAllowClick(this, StringCipher.decode(""))
        }

        // The activity closes on dismissal only when the dialog's shown flag is false.
        dialog.onDismissListener = {
            if (!it.shown) {
                finishWithTransition()
            }
        }
    }

    /**
     * Repeats the guarded admin lookup from onCreate; whatever the result, it logs the outcome and
     * finishes the activity.
     */
    override fun onResumeNormal() {
        val adminComponent =
            ComponentName(this, AppLockDeviceAdminReceiver::class.java)

        val isAdmin = try {
            val deviceManager = getSystemService(StringCipher.decode("")) as? DevicePolicyManager
            deviceManager?.isAdminActive(adminComponent) ?: false
        } catch (e: Throwable) {
            false
        }

        if (isAdmin) {
            val intent = Intent(this, ResultDisplayActivity::class.java)
            intent.putExtra(StringCipher.decode(""), getString(2131755047))
            intent.putExtra(StringCipher.decode(""), getString(2131755358))
            intent.putExtra(StringCipher.decode(""), getString(R.string.message_mode_enabled))
            // NEW_TASK is set because this activity finishes right after starting the result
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
        // Runs on every destroy, whichever path closed the activity.
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decode(""))
    }

}
