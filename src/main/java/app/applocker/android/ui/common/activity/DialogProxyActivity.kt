/*
 * Shows one of two dialogs, chosen by the integer mode extra that Launcher.start writes along with
 * an app name, and finishes the activity once that dialog is dismissed. Mode 11 shows a message
 * dialog whose positive action starts an activity for an intent built from this activity's own
 * package name. Mode 12 shows an app info dialog for the passed package; confirming it applies
 * lock mode 1 to that package and sends a local broadcast. Any other mode shows no dialog and
 * leaves the activity open.
 */
package app.applocker.android.ui.common.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.applocker.android.ui.base.OutBaseActivity
import app.applocker.lib_base.R
import app.ads.StringCipher
import app.dialog.AppInfoDialog
import app.dialog.MessageDialog
import app.applocker.android.ui.applist.AppLockHelper
import app.applocker.state.AppContextHolder

import app.util.AppHelpers

class DialogProxyActivity : OutBaseActivity() {
    companion object {
        init {
            StringCipher.decode("")
        }

        @JvmField
        val launcher = Launcher()
    }

    /**
     * Left empty so this activity does not post the base class's delayed clear of the lock service
     * state when it starts.
     */
    override fun scheduleServiceStop() {
    }

    /**
     * Launch mode copied from the intent in onCreate.
     */
    var mode: Int = 0
    /**
     * The same fade pair is applied here on close and in onResume when the activity is shown.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppHelpers.setTransparentStatusBar(this)

        val mode = intent.getIntExtra(StringCipher.decode(""), 0)
        this.mode = mode
        // A missing name becomes an empty string, and mode 12 still passes that to the dialog and
        // to applyLockMode.
        val packageName = intent.getStringExtra(StringCipher.decode("")) ?: ""
        when (mode) {
            11 -> {
                val fm = supportFragmentManager
                val message =
                    getString(2131755112)
                val additionMsg = getString(
                    2131755111,
                    getString(2131755057)
                )
                val button = getString(2131755282)
                val dlg: MessageDialog =
                    MessageDialog.Launcher.createAndShow(fm, 0, message, additionMsg, button, "")
                dlg.onDismissListener = { finish() }
                // The URI uses this activity's own package name; runCatching swallows any failure
                // to start, such as no activity matching the intent.
                dlg.positiveAction = {
                    val name = this.packageName
                    kotlin.runCatching {
                        val intent = Intent(
                            StringCipher.decode(""),
                            Uri.fromParts(StringCipher.decode(""), name, null)
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                }
            }

            12 -> {
                val fm = supportFragmentManager
                val tag = ""

                val dlg = AppInfoDialog()
                dlg.arguments = Bundle().apply {
                    putString(StringCipher.decode(""), packageName)
                    putBoolean(StringCipher.decode(""), true)
                }
                dlg.show(fm, tag)
                dlg.onDismissListener = {

                    finish()
                }
                // On confirm, the package is locked in mode 1 first, and then an intent carrying
                // an int extra of 0 goes out through the application-wide LocalBroadcastManager.
                dlg.onConfirm = lambda@{

                    AppLockHelper.applyLockMode(this, packageName, 1)

                    val intent =
                        Intent(StringCipher.decode(""))
                    intent.putExtra(
                        StringCipher.decode(""),
                        0
                    )

                    LocalBroadcastManager.getInstance(AppContextHolder.application)
                        .sendBroadcast(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    class Launcher {
        /**
         * newTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
         * activity. A null context throws inside runCatching, so the call quietly starts nothing.
         */
        fun start(context: Context?, mode: Int, appName: String?, newTask: Boolean) {
            kotlin.runCatching {
                val intent = Intent(context, DialogProxyActivity::class.java)
                intent.putExtra(StringCipher.decode(""), mode)
                intent.putExtra(StringCipher.decode(""), appName)
                if (newTask)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context!!.startActivity(intent)
            }

        }
    }
}
