/*
 * Draws a row of dots for a numeric password on top of the layout's children, one Dot per entered
 * digit, and exposes the entered digits as text. Each Dot holds its digit, scale, alpha and a
 * removed flag; animator listeners change scale and alpha and invalidate the view, and
 * dispatchDraw paints every dot from that state. Removing a digit marks its dot removed at once,
 * so text drops it immediately, while the dot stays in the list and keeps being drawn until its
 * 200 ms fade ends or is cancelled. Attaching re-enables input, and detaching clears all dots.
 */
package app.applocker.android.ui.lock.widget.number

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import java.util.concurrent.atomic.AtomicBoolean

class NumberPwdView : FrameLayout {

    var dotBitmap: Bitmap? = null
    private val paint = Paint(7)

    /**
     * Never set in this class, so a caller fills it with the part of dotBitmap to draw.
     */
    val srcRect = Rect()
    /**
     * Reused for every dot on each draw.
     */
    private val dstRect = Rect()
    /**
     * Also holds dots that are fading out; text skips those marked removed.
     */
    private val dots = ArrayList<Dot>()

    val disableInput: AtomicBoolean by lazy { AtomicBoolean(false) }
    var doOnPwdChanged: ((String) -> Unit)? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    /**
     * Lays the dots side by side in slots one bitmap width wide. The row is centered when it fits;
     * when it is wider than the view it is right-aligned, so the last dots stay visible, and dots
     * ending at or left of zero are skipped. Example: width 300 and bitmap 20 with 4 dots gives
     * totalWidth 80 and left 110; 20 dots give totalWidth 400, left -100, and dots 0 to 4 are
     * skipped.
     */
    fun drawDots(canvas: Canvas) {
        val bitmap = dotBitmap ?: return

        val centerX = 0.5f * width
        val centerY = 0.5f * height
        val bw = bitmap.width
        val cx = 0.5f * bitmap.width
        val cy = 0.5f * bitmap.height
        val totalWidth = dots.size * bw
        val left = if (totalWidth <= width) {
            centerX - totalWidth * 0.5f
        } else {
            width - totalWidth.toFloat()
        }

        for (index in dots.indices) {
            val dot = dots[index]
            val ddLeft = left + (bw * index)
            if (ddLeft + bw <= 0) continue

            val pivotX = ddLeft + cx
            // Each dot is scaled around its slot center: with a 20 px bitmap, scale 0.5 gives a 10
            // px box.
            val dotHalfWidth = dot.scale * cx
            val dotHalfHeight = dot.scale * cy

            dstRect.left = (pivotX - dotHalfWidth).toInt()
            dstRect.top = (centerY - dotHalfHeight).toInt()
            dstRect.right = (pivotX + dotHalfWidth).toInt()
            dstRect.bottom = (centerY + dotHalfHeight).toInt()

            // Alpha from 0 to 1 maps to paint alpha 0 to 255.
            paint.alpha = (255 * dot.alpha).toInt()
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
        }
    }

    /**
     * Digits of the dots not marked removed, in list order, so a fading dot no longer counts.
     */
    val text: String
        get() = StringBuilder().also { builder ->
            dots.forEach { dot ->
                if (dot.removed) return@forEach

                builder.append(dot.digit)
            }
        }.toString()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)

        // The children are already drawn, so a failure while drawing the dots leaves them intact.
        try {
            drawDots(canvas)
        } catch (ignored: Throwable) {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        disableInput.set(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Running animators are not cancelled here; when they end, their listeners remove dots
        // that are already gone, which changes nothing.
        dots.clear()
    }

    /**
     * Drives an appearing dot by using the animated value as both scale and alpha, so a 0-to-1
     * animator grows the dot and fades it in together.
     */
    inner class ItemAnimUpdateListener(
        private val dot: Dot
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val scale = animator.animatedValue as Float
            dot.scale = scale
            dot.alpha = scale
            invalidate()
        }
    }

    /**
     * Scales the values captured when the fade started, so a dot cut off mid-growth at scale 0.6
     * shrinks from 0.6 to 0 instead of jumping to full size.
     */
    private inner class DotFadeListener(
        private val dot: Dot, private val startDotScale: Float, private val
        startAlpha: Float
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val scale = animator.animatedValue as Float
            dot.scale = scale * startDotScale
            dot.alpha = scale * startAlpha
            invalidate()
        }
    }

    /**
     * Drops the dot from the list when its fade finishes.
     */
    private inner class DotRemoveOnEndListener(private val dot: Dot) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            dots.remove(dot)
            invalidate()
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    /**
     * Drops the dot when its fade is cancelled. ValueAnimator also calls onAnimationEnd after a
     * cancel, so the second remove finds nothing.
     */
    private inner class DotRemoveOnCancelListener(private val dot: Dot) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
            dots.remove(dot)
            invalidate()
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    inner class Dot {
        internal var alpha = 0f
        var digit: Int = 0
        /**
         * The add animation, which fadeOut cancels so that it stops writing scale and alpha.
         */
        var pendingAnimator: Animator? = null
        var animator: Animator? = null
        var scale = 0f
        var removed = false

        /**
         * Cancels any add animation, marks the dot removed so text drops its digit at once, and
         * animates scale and alpha from their current values to zero over 200 ms; the dot leaves
         * the list when that animator ends or is cancelled.
         */
        fun fadeOut() {
            pendingAnimator?.cancel()

            removed = true

            val startScale = scale
            val startAlpha = alpha

            val dotAnimator = ValueAnimator.ofFloat(1F, 0F)
            dotAnimator.interpolator = LinearInterpolator()
            dotAnimator.duration = 200
            dotAnimator.addUpdateListener(DotFadeListener(this, startScale, startAlpha))
            dotAnimator.addListener(DotRemoveOnEndListener(this))
            dotAnimator.addListener(DotRemoveOnCancelListener(this))
            dotAnimator.start()

            this.animator = dotAnimator
        }

        /**
         * Each of these properties reads and writes one of the fields above, so either name
         * changes the same value.
         */
        var removing: Boolean
            get() = removed
            set(value) { removed = value }

        var number: Int
            get() = digit
            set(value) { digit = value }

        var progress: Float
            get() = scale
            set(value) { scale = value }

        /** The animator that adds the dot. */
        var addAnimator: Animator?
            get() = pendingAnimator
            set(value) { pendingAnimator = value }

        /** The animator that fades the dot out. */
        var removeAnimator: Animator?
            get() = animator
            set(value) { animator = value }

        /**
         * Fades the dot even when it is already removed, while onClear fades only one that is not.
         */
        fun remove() = fadeOut()

        /** Clears this dot (long press on delete). */
        fun onClear() {
            if (!removed) fadeOut()
        }
    }

    /** The dots of the input, first digit first. */
    val pwdItems: ArrayList<Dot> get() = dots

    /** The dots that a clear removes (a copy: a dot leaves [pwdItems] when its fade ends). */
    val inputListeners: List<Dot> get() = ArrayList(dots)

    /**
     * Returns the same callback as doOnPwdChanged and is set through that property.
     */
    val onInputChanged: ((String) -> Unit)? get() = doOnPwdChanged
}
