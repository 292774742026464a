/*
 * Shows a result screen whose title, header title and body text come from three string extras,
 * each empty when missing. The close button goes through the normal back handling. When resumed
 * after creation, the screen runs the result animation view's finish-layout action with that
 * view's size. Destroying the screen sends a local broadcast before the base teardown runs.
 */
package app.applocker.android.ui.common.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import app.applocker.android.R
import app.applocker.android.ui.base.InBaseActivity
import app.applocker.android.ui.common.widget.common.OResultAnimView
import app.ads.StringCipher
import app.applocker.android.ui.common.helpers.LocalBroadcastHelper
import app.ui.util.OnceLayoutListener
import app.ui.util.ViewSizeLambda

import app.util.AppHelpers

class ResultDisplayActivity : InBaseActivity() {
    companion object {
    }

    /**
     * Routes the close icon to onBackPressed, so closing behaves like the back key.
     */
    class CloseClickListener(private val activity: ResultDisplayActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

    }

    /**
     * Filled in onCreate: titleText goes to the activity's title view, subtitle to the animation
     * view's header title and detail to its title view.
     */
    var subtitle: String = ""
    var detail: String = ""
    var titleText: String = ""
    override fun onResumeAfterCreate() {
        val effectView = findViewById<OResultAnimView>(R.id.resultDisplay_anim_result_effect)
        val element = OResultAnimView.FinishLayoutAction(effectView) {

        }
        // Run right away when the view is already measured, otherwise after the next layout
        if (effectView.width > 0 && effectView.height > 0) {
            element.invoke(effectView.width, effectView.height)
        } else {
            effectView.viewTreeObserver.addOnGlobalLayoutListener(
                OnceLayoutListener(
                    effectView,
                    ViewSizeLambda(effectView, element)
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelpers.setStatusBarForOrientation(this, true)
        setContentView(R.layout.o_activity_result_effect)
        // The navigation bar is hidden after the layout is set, and hidden again on every resume.
        AppHelpers.hideNavigationBar(this)

        titleText = intent.getStringExtra(StringCipher.decode("")) ?: ""
        subtitle = intent.getStringExtra(StringCipher.decode("")) ?: ""
        detail = intent.getStringExtra(StringCipher.decode("")) ?: ""

        findViewById<View>(R.id.resultDisplay_iv_close).setOnClickListener(CloseClickListener(this))
        findViewById<TextView>(R.id.resultDisplay_tv_title).text = titleText
        val resultEffectView = findViewById<OResultAnimView>(R.id.resultDisplay_anim_result_effect)
        resultEffectView.findViewById<TextView>(R.id.tv_header_title).text = subtitle
        resultEffectView.findViewById<TextView>(R.id.tv_title).text = detail
    }

    override fun onDestroy() {
        // Sent before super.onDestroy, so receivers are told while the activity still exists.
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decode(""))
        super.onDestroy()
    }

    override fun onResume() {
        // Rehidden on each resume, not only at creation.
        AppHelpers.hideNavigationBar(this)
        super.onResume()
    }
}
