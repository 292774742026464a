/*
 * A toolbar cell that shows a centered icon and can loop one of three icon animations picked by a
 * message code: 0, 1 and 2, which the code's own comments call Normal, Pulse and Shake.
 * handleToastMessage builds and starts an AnimatorSet for the code. That set's end listener posts
 * the same code to usHandler 2000 ms later, and cycleCount limits the runs to two between resets.
 * Detaching cancels the running set, marks the cell stopped and resets the count, while attaching
 * only clears the stopped flag. The icon, fingerprint and star child views are built lazily on
 * first access, and only callers such as addIconView put them into the layout.
 */
package app.applocker.android.ui.lock.widget.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import app.applocker.android.ui.common.fingerprint.FingerprintStateDisplayView
import app.applocker.base.base.widget.common.BaseFrameLayout

import app.util.AppHelpers

import app.ads.StringCipher
import app.ui.util.AndroidUtils

class LockToolbarItemView : BaseFrameLayout {

    /**
     * Each holder builds its child on the first .value read, using this item's context. Kotlin's
     * default lazy is synchronized, so each holder yields a single instance.
     */
    val imvIconHolder = lazy(IconImageViewFactory(this))
    val fpStateViewHolder = lazy(FingerprintViewFactory(this))
    val imvStarHolder = lazy(StarImageViewFactory(this))

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupSubviews(context)
    }

    /**
     * Runs the animation for msg.what. If the item is marked stopped, it only tears down and
     * returns. Otherwise cycleCount is pre-incremented and then checked. Starting from 0, the
     * first call makes it 1 and runs, the second makes it 2 and runs, and the third makes it 3 and
     * does nothing. So between resets the item animates at most twice. The count is shared by all
     * three codes, and it also rises for codes other than 0, 1 and 2, which start nothing.
     */
    override fun handleToastMessage(msg: Message) {
        super.handleToastMessage(msg)

        // Same teardown as onDetachedFromWindow. The flag stays set, so any later message also
        // ends here.
        if (animationStopped) {
            animatorSet?.cancel()
            animatorSet = null
            animationStopped = true
            cycleCount = 0
            return
        }

        if (++cycleCount < 3) {
            when (msg.what) {

                // Normal
                0 -> {
                    // Each branch replaces animatorSet with a new set, so the stopped path and
                    // onDetachedFromWindow cancel only the most recent one.
                    animatorSet = AnimatorSet()

                    // The first two animators each run 0.35 to 1 over 500 ms on the icon, each on
                    // its own decoded property.
                    val dImvToZoomOut0 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0.35f, 1f)
                    dImvToZoomOut0.duration = 500L
                    dImvToZoomOut0.interpolator = LinearInterpolator()
                    dImvToZoomOut0.repeatMode = ObjectAnimator.RESTART

                    val dImvToZoomOut1 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0.35f, 1f)
                    dImvToZoomOut1.duration = 500L
                    dImvToZoomOut1.interpolator = LinearInterpolator()
                    dImvToZoomOut1.repeatMode = ObjectAnimator.RESTART

                    // Steps 0, -15, 15, -12, 12 and back to 0 over 600 ms, so the second pair of
                    // swings is smaller than the first.
                    val dImvStep =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0f, -15f, 0f, 15f, 0f, -12f, 0f, 12f, 0f)
                    dImvStep.duration = 600L
                    dImvStep.interpolator = LinearInterpolator()
                    dImvStep.repeatMode = ObjectAnimator.RESTART

                    // After the 500 ms start delay the set lasts max(500, 600) = 600 ms, ending
                    // about 1100 ms after start; WobbleAnimatorListener then queues code 0 again
                    // 2000 ms later.
                    animatorSet?.playTogether(dImvToZoomOut0, dImvToZoomOut1, dImvStep)
                    animatorSet?.addListener(WobbleAnimatorListener(this))
                    animatorSet?.setStartDelay(500L)
                    animatorSet?.start()
                }

                // Pulse
                1 -> {
                    // n is a pixel size read from a dimension resource, used as the amplitude of
                    // the two offset animators below.
                    val n = AndroidUtils.getDimenPixelSize(context, 2131165668)
                    animatorSet = AnimatorSet()

                    // All five animators last 600 ms with repeatCount 1 and RESTART, so each plays
                    // twice. That gives 500 ms delay + 1200 ms, about 1700 ms, before
                    // PulseAnimatorListener queues code 1 again.
                    val dImvToZoomOut0 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0.95f, 1f, 0.95f, 1f, 0.95f)
                    dImvToZoomOut0.duration = 600L
                    dImvToZoomOut0.interpolator = LinearInterpolator()
                    dImvToZoomOut0.repeatMode = ObjectAnimator.RESTART
                    dImvToZoomOut0.repeatCount = 1

                    val dImvToZoomOut1 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0.95f, 1f, 0.95f, 1f, 0.95f)
                    dImvToZoomOut1.duration = 600L
                    dImvToZoomOut1.interpolator = LinearInterpolator()
                    dImvToZoomOut1.repeatMode = ObjectAnimator.RESTART
                    dImvToZoomOut1.repeatCount = 1

                    val dImvStep =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0f, 5f, 0f, -5f, 0f)
                    dImvStep.duration = 600L
                    dImvStep.interpolator = LinearInterpolator()
                    dImvStep.repeatMode = ObjectAnimator.RESTART
                    dImvStep.repeatCount = 1

                    val dImvToZoomN0 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0f, n * 1f, 0f, n.toFloat() * -1f, 0f)
                    dImvToZoomN0.duration = 600L
                    dImvToZoomN0.interpolator = LinearInterpolator()
                    dImvToZoomN0.repeatMode = ObjectAnimator.RESTART
                    dImvToZoomN0.repeatCount = 1

                    val dImvToZoomN1 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0f, n.toFloat() * -1f, 0f, n.toFloat() * -1f, 0f)
                    dImvToZoomN1.duration = 600L
                    dImvToZoomN1.interpolator = LinearInterpolator()
                    dImvToZoomN1.repeatMode = ObjectAnimator.RESTART
                    dImvToZoomN1.repeatCount = 1

                    animatorSet?.playTogether(dImvToZoomOut0, dImvToZoomOut1, dImvStep, dImvToZoomN0, dImvToZoomN1)
                    animatorSet?.addListener(PulseAnimatorListener(this))
                    animatorSet?.setStartDelay(500L)
                    animatorSet?.start()
                }

                // Shake
                2 -> {
                    // l is another pixel size from a dimension resource: the icon is offset to -l
                    // and later brought back to 0.
                    val l = AndroidUtils.getDimenPixelSize(context, 2131165673)
                    animatorSet = AnimatorSet()

                    val dImvToZoomOut0 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0.95f, 1f, 0.95f)
                    dImvToZoomOut0.duration = 600L
                    dImvToZoomOut0.interpolator = LinearInterpolator()
                    dImvToZoomOut0.repeatMode = ObjectAnimator.RESTART

                    val dImvToZoomOut1 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0.95f, 1f, 0.95f)
                    dImvToZoomOut1.duration = 600L
                    dImvToZoomOut1.interpolator = LinearInterpolator()
                    dImvToZoomOut1.repeatMode = ObjectAnimator.RESTART

                    // Timeline after the set's 500 ms delay: offset to -l over 0 to 400 ms, then a
                    // ±5 oscillation from 200 to 1000 ms (startDelay 200 + 800). After that it
                    // returns from -l to 0 between 1000 and 1200 ms (startDelay 1000 + 200).
                    // Meanwhile the two 0.95, 1, 0.95 animators run from 0 to 600 ms, so most of
                    // the shake happens while the icon is held at -l.
                    val dImvToZoomN0 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0f, l.toFloat() * -1f)
                    dImvToZoomN0.duration = 400L
                    dImvToZoomN0.interpolator = LinearInterpolator()
                    dImvToZoomN0.repeatMode = ObjectAnimator.RESTART

                    val dImvToZoomN1 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), 0f, 5f, -5f, 5f, -5f, 5f, -5f, 5f, -5f, 0f)
                    dImvToZoomN1.duration = 800L
                    dImvToZoomN1.interpolator = LinearInterpolator()
                    dImvToZoomN1.repeatMode = ObjectAnimator.RESTART
                    dImvToZoomN1.startDelay = 200L

                    val dImvToZoomN2 =
                        ObjectAnimator.ofFloat(getImvIcon(), StringCipher.decode(""), l.toFloat() * -1f, 0f)
                    dImvToZoomN2.duration = 200L
                    dImvToZoomN2.interpolator = LinearInterpolator()
                    dImvToZoomN2.repeatMode = ObjectAnimator.RESTART
                    dImvToZoomN2.startDelay = 1000L

                    animatorSet?.playTogether(dImvToZoomOut0, dImvToZoomOut1, dImvToZoomN0, dImvToZoomN1, dImvToZoomN2)
                    animatorSet?.addListener(ShakeAnimatorListener(this))
                    animatorSet?.setStartDelay(500L)
                    animatorSet?.start()
                }
            }
        }
    }

    /**
     * Clears the stopped flag only and starts nothing; a code message must arrive before any
     * animation runs. cycleCount keeps the 0 left by the previous detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animationStopped = false
    }

    /**
     * Cancels the current set and resets the counter, so the next attach gets two runs again. The
     * flag makes any message still queued by an end listener return early.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        animatorSet?.cancel()
        animatorSet = null
        animationStopped = true
        cycleCount = 0
    }

    companion object {
        /**
         * Adds the icon centered at the given size, WRAP_CONTENT by default. addView throws if the
         * icon already has a parent, so the removeFromParent call before it is what lets this run
         * again on the same item.
         */
        fun addIconView(toolbarItem: LockToolbarItemView, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT) {
            AppHelpers.removeFromParent(toolbarItem.getImvIcon())
            val flp = FrameLayout.LayoutParams(width, height)
            flp.gravity = Gravity.CENTER
            toolbarItem.addView(toolbarItem.getImvIcon(), flp)
        }
    }

    /**
     * Initializer for imvIconHolder: a bare ImageView with no drawable until setImageDrawable or
     * setImageResource is called.
     */
    private class IconImageViewFactory(private val view: LockToolbarItemView) : () -> ImageView {
        override fun invoke(): ImageView {
            return ImageView(view.context)
        }
    }

    /**
     * Initializer for imvStarHolder; no code in this class adds the star to the layout.
     */
    private class StarImageViewFactory(private val view: LockToolbarItemView) : () -> ImageView {
        override fun invoke(): ImageView {
            return ImageView(view.context)
        }
    }

    /**
     * Initializer for fpStateViewHolder; LockToolbarView's setup places the result inside its
     * fingerprint cell.
     */
    private class FingerprintViewFactory(private val view: LockToolbarItemView) : () -> FingerprintStateDisplayView {
        override fun invoke(): FingerprintStateDisplayView {
            return FingerprintStateDisplayView(view.context)
        }
    }

    /**
     * Android calls onAnimationEnd after a cancel as well, so a cancelled set still queues its
     * code. The animationStopped check in handleToastMessage is what turns that message into a
     * no-op. removeMessages(0) first keeps at most one code 0 message pending.
     */
    private class WobbleAnimatorListener(private val itemView: LockToolbarItemView) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}
        override fun onAnimationEnd(animation: Animator?) {
            val mHandler : Handler = itemView.usHandler
            mHandler.removeMessages(0)
            mHandler.sendEmptyMessageDelayed(0, 2000L)
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}
    }

    /**
     * Same pattern as WobbleAnimatorListener, for code 1.
     */
    private class PulseAnimatorListener(private val itemView: LockToolbarItemView) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            val mHandler : Handler = itemView.usHandler
            mHandler.removeMessages(1)
            mHandler.sendEmptyMessageDelayed(1, 2000L)
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}
    }

    /**
     * Same pattern as WobbleAnimatorListener, for code 2.
     */
    private class ShakeAnimatorListener(private val itemView: LockToolbarItemView) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationEnd(animation: Animator?) {
            val mHandler : Handler = itemView.usHandler
            mHandler.removeMessages(2)
            mHandler.sendEmptyMessageDelayed(2, 2000L)
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}

    }

    /**
     * Set on detach and read by handleToastMessage to drop queued messages; only
     * onAttachedToWindow clears it.
     */
    private var animationStopped = false
    /**
     * Counts handleToastMessage calls since the last reset; a run starts only while the
     * incremented value is below 3.
     */
    private var cycleCount = 0

    /**
     * The latest set built by handleToastMessage, kept so it can be cancelled; null before the
     * first run and after teardown.
     */
    private var animatorSet: AnimatorSet? = null

    private fun setupSubviews(context: Context) {

    }

    //////////////////////////////////////////////////
    // Functional Views
    //////////////////////////////////////////////////

    fun getImvIcon(): ImageView {
        // The first call creates the ImageView through IconImageViewFactory and later calls return
        // the same instance, so every animator and addIconView act on one view.
        return imvIconHolder.value
    }

    fun getFpStateView(): FingerprintStateDisplayView {
        return fpStateViewHolder.value
    }

    fun getImvStar(): ImageView {
        return imvStarHolder.value
    }

    //////////////////////////////////////////////////
    // Setup view caches
    //////////////////////////////////////////////////

    private var viewCache19: HashMap<Int, View>? = null

    /**
     * Looks up a descendant by id once, then serves later calls from the map. A null lookup is
     * stored as null, which the next call cannot tell apart from a miss, so it searches again.
     * Entries are never removed, so a view taken out of the tree is still returned.
     */
    override fun getCachedView(id: Int): View? {
        if (viewCache19 == null) {
            viewCache19 = hashMapOf()
        }

        var view: View? = viewCache19?.get(id)
        if (view != null) {
            return view
        }

        view = findViewById(id)
        viewCache19?.put(id, view)
        return view
    }

    /**
     * Both setters change only the icon child, creating it if needed; it must still be added with
     * addIconView before it shows.
     */
    fun setImageDrawable(drawable: Drawable) {
        getImvIcon().setImageDrawable(drawable)
    }

    fun setImageResource(resId: Int) {
        getImvIcon().setImageResource(resId)
    }
}
