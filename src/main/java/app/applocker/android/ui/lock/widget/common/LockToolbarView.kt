/*
 * A lock-screen toolbar that inflates include_lock_toolbar into itself and fills three
 * LockToolbarItemView cells: reset password, fingerprint state and settings. Setup clones two
 * ConstraintSets, portrait from the inflated layout and landscape from the lock_land layout, and
 * applyOrientation later switches between them, optionally with a 400 ms transition. Tapping the
 * reset-password cell opens MainResetPwdActivity and clears the owning LockOverView's cover
 * container. The settings cell gets a launcher but is hidden at the end of setup.
 */
package app.applocker.android.ui.lock.widget.common

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import app.applocker.android.R
import app.applocker.android.service.MyLockService
import app.applocker.android.ui.common.fingerprint.FingerprintStateDisplayView
import app.applocker.android.ui.settings.activity.MainResetPwdActivity
import app.applocker.base.base.widget.common.BaseFrameLayout

import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.util.AppHelpers
import androidx.constraintlayout.widget.ConstraintSet

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import app.ads.StringCipher
import app.ads.callback.AppStartConsumer
import app.applocker.state.LockMonitor

import java.util.Objects
import java.util.concurrent.TimeUnit

class LockToolbarView : BaseFrameLayout {

    /**
     * Each toolbar gets its own lazy ConstraintSet pair. The factories are shared objects, but
     * each call returns a new set.
     */
    private val constraintPortHolder = lazy(PortConstraintFactory)
    private val constraintLandHolder = lazy(LandConstraintFactory)
    /**
     * Typed as the empty ToolbarListener, but RetryAction and ResetPwdClickListener cast it to
     * LockOverView and throw ClassCastException on any other implementation.
     */
    var listener: ToolbarListener? = null
    var isExpanded = false

    /**
     * setupSubviews runs here, so the child cells and both constraint sets are ready as soon as
     * the view is constructed.
     */
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        var c = ctx
        if (MyLockService.getInstance() == null) {
            val resources: Resources
            if (LockMonitor.getInstance().overlayGranted && c.resources != null) {
                resources = c.resources
            } else {
                c = c.applicationContext
                resources = c.resources
            }

            StringCipher.decode("")
            LockMonitor.getInstance().overlayGranted
            resources.configuration.orientation
        }

        setupSubviews(ctx)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    companion object {
        /**
         * For animated calls the delayed transition begins before applyTo, so the constraint
         * change is captured and animated linearly over 400 ms. Applying first would make the
         * layout jump instead. Both sets must already hold cloned constraints, which the
         * constructor's setupSubviews provides.
         */
        fun applyOrientation(toolbar: LockToolbarView, isLandscape: Boolean, animated: Boolean = false) {
            if (animated) {
                val ts: TransitionSet = AutoTransition()
                ts.setDuration(400L)
                ts.setInterpolator(LinearInterpolator())

                TransitionManager.beginDelayedTransition(toolbar.getCachedView(R.id.getConstraintToolbar) as ConstraintLayout, ts)
            }

            if (isLandscape) {
                toolbar.constraintLand.applyTo(toolbar.getCachedView(R.id.getConstraintToolbar) as ConstraintLayout)
            } else {
                toolbar.constraintPort.applyTo(toolbar.getCachedView(R.id.getConstraintToolbar) as ConstraintLayout)
            }
        }
    }

    private object LandConstraintFactory : () -> ConstraintSet {
        override fun invoke(): ConstraintSet {
            return ConstraintSet()
        }
    }

    private object PortConstraintFactory : () -> ConstraintSet {
        override fun invoke(): ConstraintSet {
            return ConstraintSet()
        }
    }

    /**
     * Reaches the lock view through two casts, listener to LockOverView and then its listener to
     * AbstractLockView?, and reports that view as unlocked to the view's own listener. A null at
     * either level skips the call, but a listener of another type throws.
     */
    class RetryAction(private val toolbar: LockToolbarView) : () -> Unit {
        override fun invoke() {
            if (toolbar.listener != null) {
                val lockView = (toolbar.listener as LockOverView).listener as AbstractLockView?
                if (lockView != null) {
                    lockView.listener?.onItemUnlocked(lockView)
                }
            }
        }
    }

    /**
     * Marker with no methods; only the casts in this file decide which implementation is expected.
     */
    interface ToolbarListener

    private class ResetPwdClickListener(private val context: Context, private val toolbar: LockToolbarView) : View.OnClickListener {
        override fun onClick(view: View?) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the toolbar's context is not necessarily an
            // Activity, and starting an activity from a non-Activity context requires it.
            context.startActivity(Intent(context, MainResetPwdActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

            // After launching, empties the LockOverView's fake cover container; skipped when no
            // listener is set.
            if (toolbar.listener != null) {
                val lockOverView = toolbar.listener as LockOverView
                (lockOverView.getCachedView(R.id.fake_cover_container) as FrameLayout).removeAllViews()
                lockOverView.context
            }
        }
    }

    private class SettingsLaunchClickListener(private val context: Context, view: LockToolbarView) : View.OnClickListener {
        /**
         * Builds an intent from decoded action and category strings and starts it. Any Throwable,
         * such as no matching activity, is swallowed and leaves actionLaunched false.
         */
        override fun onClick(view: View?) {
            var actionLaunched = false
            try {
                val intent = Intent(StringCipher.decode(""))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory(StringCipher.decode(""))
                context.startActivity(intent)
                actionLaunched = true
            } catch (ignore: Throwable) {}

            // Only after a successful start: a one-shot 800 ms timer on the computation scheduler,
            // throttled with the same 800 ms window, delivers its single value to
            // AppStartConsumer.INSTANCE.
            if (actionLaunched) {
                val unit = TimeUnit.MILLISECONDS
                val timer = Observable.timer(800L, unit)
                val scheduler = Schedulers.computation()
                Objects.requireNonNull(unit, "unit is null")
                Objects.requireNonNull(scheduler, "scheduler is null")
                timer.throttleFirst(800L, unit, scheduler).subscribe(AppStartConsumer.INSTANCE)
            }
        }
    }

    /**
     * Order matters. Inflating first lets findViewById inside getCachedView see the children, and
     * the portrait set is cloned from the live layout before any applyTo changes it.
     */
    private fun setupSubviews(ctx: Context) {
        LayoutInflater.from(ctx).inflate(R.layout.include_lock_toolbar, this, true)
        constraintPort.clone(getCachedView(R.id.getConstraintToolbar) as ConstraintLayout)
        constraintLand.clone(ctx, R.layout.lock_land)

        // Reset-password cell: icon added centered, drawable set, and the click handler that opens
        // MainResetPwdActivity attached.
        LockToolbarItemView.addIconView(getCachedView(R.id.itemToolbarResetPwd) as LockToolbarItemView)
        (getCachedView(R.id.itemToolbarResetPwd) as LockToolbarItemView).setImageResource(R.drawable.ic_reset_pwd)
        (getCachedView(R.id.itemToolbarResetPwd) as LockToolbarItemView).setOnClickListener(ResetPwdClickListener(ctx, this))

        (getCachedView(R.id.itemToolbarFp) as LockToolbarItemView).apply {
            // The fingerprint cell hosts a FingerprintStateDisplayView instead of the icon. It is
            // detached first, for the same addView reason as in addIconView.
            AppHelpers.removeFromParent(getFpStateView())
            val flp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

            flp.gravity = Gravity.CENTER
            addView(getFpStateView(), flp)
            getFpStateView().setImageResource(R.drawable.ic_lock_fp)
        }

        LockToolbarItemView.addIconView(getCachedView(R.id.itemToolbarSettings) as LockToolbarItemView)
        (getCachedView(R.id.itemToolbarSettings) as LockToolbarItemView).setImageResource(R.drawable.ic_settings)
        (getCachedView(R.id.itemToolbarSettings) as LockToolbarItemView).setOnClickListener(SettingsLaunchClickListener(ctx, this))
        // Hidden right after wiring, so SettingsLaunchClickListener fires only if something later
        // makes the cell visible.
        getCachedView(R.id.itemToolbarSettings)?.visibility = View.GONE
    }

    private val constraintLand: ConstraintSet
        get() {
            // The first access creates an empty set, which setupSubviews fills by cloning.
            return constraintLandHolder.value
        }

    private val constraintPort: ConstraintSet
        get() {
            return constraintPortHolder.value
        }

    //////////////////////////////////////////////////
    // Setup view caches
    //////////////////////////////////////////////////

    private var viewCache20: HashMap<Int, View>? = null

    /**
     * Same lookup cache as LockToolbarItemView's, with its own map: null results are looked up
     * again, and found views are never evicted.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache20 == null) {
            viewCache20 = hashMapOf()
        }

        var view: View? = viewCache20?.get(id)
        if (view != null) {
            return view
        }

        view = findViewById(id)
        viewCache20?.put(id, view)
        return view
    }

    val fpStateView: FingerprintStateDisplayView get() {
        // Returns the display inside itemToolbarFp; the cast throws if that id is missing or is
        // not a LockToolbarItemView.
        return (getCachedView(R.id.itemToolbarFp) as LockToolbarItemView).getFpStateView()
    }
}

/**
 * Adds getInstance() to LockMonitor.MonitorHolder, returning its instance property. It is private,
 * so only this file sees it, as in the constructor's LockMonitor.getInstance() calls.
 */
private fun LockMonitor.MonitorHolder.getInstance() = instance
