/*
 * Shows a lock-screen view whose layout switches between a portrait and a landscape constraint
 * set, and whose back action starts an activity and then takes the view off screen. Construction
 * runs setupSubviews, which inflates the layout, captures both constraint sets, wires the back
 * button and applies the starting orientation; applyOrientation can later swap the sets, with or
 * without animation. While attached, the view is registered on the app's LocalBroadcastManager
 * with a receiver that holds this view, and it unregisters on detach.
 */
package app.applocker.android.ui.lock.widget.common

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintSet
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.applocker.android.R
import app.applocker.android.service.MyLockService
import app.applocker.android.ui.common.widget.BaseDetailView
import app.applocker.base.base.app.BaseApplication
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.util.AppHelpers
import app.applocker.android.ui.common.widget.common.OverConstraintLayout
import app.ads.StringCipher
import app.applocker.state.LockMonitor

class UnlockErrorView(context: Context) : BaseDetailView(context) {

    /**
     * Created once so that the same instance is registered on attach and unregistered on detach.
     */
    private val receiver = UnlockErrorViewReceiver(this)

    /**
     * Filled in setupSubviews: the portrait set is cloned from the inflated container and the
     * landscape set from a separate layout resource, so both are ready before the first
     * applyOrientation.
     */
    private val constraintPort by lazy { ConstraintSet() }
    private val constraintLand by lazy { ConstraintSet() }

    /**
     * Looked up on each access rather than cached, so it resolves only after setupSubviews has
     * inflated the layout.
     */
    private val lv_base_container: OverConstraintLayout
        get() = findViewById(R.id.lv_base_container)
    private val tv_lv_back: View
        get() = findViewById(R.id.tv_lv_back)

    /**
     * Computed once, on first read in setupSubviews, by NavHeightProvider.
     */
    private val inNavHeight: Int by lazy(NavHeightProvider(this))

    /**
     * Declared above the init block, so it is set before setupSubviews reads it. The running lock
     * service's value wins; without a service, any orientation other than portrait counts as
     * landscape, read from the application context when overlay access is not granted or the view
     * context has no resources.
     */
    private var landscape: Boolean = MyLockService.instance.let { service ->
        if (service != null) {
            service.currentIsLandscape
        } else {
            val resources = (if (!LockMonitor.getInstance().overlayGranted || context.resources == null)
                context.applicationContext
            else context).resources
            val orientation = resources.configuration.orientation
            if (LockMonitor.getInstance().overlayGranted) orientation != Configuration.ORIENTATION_PORTRAIT
            else orientation != Configuration.ORIENTATION_PORTRAIT
        }
    }

    init {
        setupSubviews(context)
    }

    /**
     * Notifies doOnClickBack first, then tries to start an activity. The view is removed from its
     * parent only if startActivity did not throw, so a failed launch leaves it on screen.
     */
    override fun performBack() {
        doOnClickBack?.invoke(this@UnlockErrorView)

        val launched = try {
            val intent = Intent(StringCipher.decode(""))
            // Starting an activity from a context that is not an activity requires this flag.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(StringCipher.decode(""))
            context.startActivity(intent)
            true
        } catch (ignored: Throwable) {
            false
        }
        if (launched) {
            AppHelpers.removeFromParent(this@UnlockErrorView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val filter = IntentFilter().apply {
            addAction(StringCipher.decode(""))
        }
        // A registration failure is swallowed, so attaching still completes.
        try {
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).registerReceiver(receiver, filter)
        } catch (ignored: Throwable) {
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // A failure here is swallowed, so detaching still completes.
        try {
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(receiver)
        } catch (ignored: Throwable) {
        }
    }

    private fun setupSubviews(context: Context) {
        // With attachToRoot set to true the layout becomes this view's children, which the lookups
        // below depend on.
        LayoutInflater.from(context).inflate(R.layout.applocker_lv_fg, this, true)

        constraintPort.clone(lv_base_container)
        constraintLand.clone(context, R.layout.applocker_lv_fg_land)

        lv_base_container.doOnTouchEvent = {}
        tv_lv_back.setOnClickListener(BackClickListener(this@UnlockErrorView))

        // pads the bottom of the container by the navigation bar height
        lv_base_container.updatePadding(bottom = inNavHeight)

        // The starting orientation is applied without animation.
        applyOrientation(landscape, false)
    }

    /**
     * Records the orientation and replaces the container's constraints with the matching set. When
     * animate is true, a 400 ms linear AutoTransition begins first, so the constraint change that
     * follows is animated.
     */
    fun applyOrientation(isLand: Boolean, animate: Boolean) {
        landscape = isLand

        if (animate) {
            val transition: TransitionSet = AutoTransition()
            transition.setDuration(400L)
            transition.setInterpolator(LinearInterpolator())
            TransitionManager.beginDelayedTransition(lv_base_container, transition)
        }

        val cl = if ((isLand)) constraintLand else constraintPort
        cl.applyTo(lv_base_container)
    }

    private class BackClickListener(
        private val view: UnlockErrorView
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            view.performBack()
        }
    }

    /**
     * Lazy initializer for inNavHeight. It looks up a dimension resource by name and returns its
     * size in pixels, or 1 when the lookup throws NotFoundException, as getDimensionPixelSize does
     * for identifier 0, which getIdentifier returns when nothing matches.
     */
    private class NavHeightProvider(private val owner: UnlockErrorView) : () -> Int {
        override fun invoke(): Int {
            val resources = (owner.context).resources

            return try {
                resources.getDimensionPixelSize(
                    resources.getIdentifier(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""))
                )
            } catch (notFound: Resources.NotFoundException) {
                1
            }

        }
    }

}

// The names this file uses for members that other classes hold under other names.
private fun LockMonitor.MonitorHolder.getInstance() = instance
private fun BaseApplication.Companion.getInstance() = instance

/** Sets the bottom padding and keeps the others (as androidx core-ktx's updatePadding). */
private fun View.updatePadding(bottom: Int) = setPadding(paddingLeft, paddingTop, paddingRight, bottom)
