/*
 * Draws a fingerprint icon with feedback that depends on the state property. In states 1 and 2,
 * progress animates from 0 to 1 over 400 ms. onDraw paints two tinted pieces of the bitmap growing
 * in from the top-left and bottom-right corners: green in state 1, red in state 2. After 2000 ms,
 * run resets progress to 0, so only the plain icon is drawn. State 4 pulses an animated property
 * between 0.4 and 1 and waits for a tap, which calls doOnNeedRetry and returns to state 0. States
 * 0 and 3 show the icon at full alpha.
 */
package app.applocker.android.ui.common.fingerprint

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import app.applocker.base.base.widget.common.SafeImageView
import app.ads.StringCipher

class FingerprintStateDisplayView : SafeImageView, Runnable, View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps count only in state 4; removing the listener first stops a second tap from firing
        // the retry again until state 4 sets the listener back.
        if (state == 4) {
            setOnClickListener(null)
            animator?.cancel()
            doOnNeedRetry?.invoke()
            // Going through the setter also restores full alpha and cancels pending work.
            state = 0
            context
        }
    }

    class AnimationEndListener(private val view: FingerprintStateDisplayView) :
        Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        /**
         * Restores full alpha and redraws when the pulse stops; cancel also ends the animation, so
         * this runs whenever the state moves away from 4.
         */
        override fun onAnimationEnd(animation: Animator) {
            view.alpha = 1f
            view.invalidate()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationStart(animation: Animator) {
        }

    }

    /**
     * Fraction from 0 to 1 of the tinted overlay; at 0, onDraw adds nothing over the icon.
     */
    var progress: Float = 0f
    private val paint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    }
    /**
     * Tint for state 1; SRC_ATOP colours only where the bitmap has pixels and keeps its
     * transparency.
     */
    private val greenFilter: PorterDuffColorFilter by lazy {
        PorterDuffColorFilter(
            -0xc27a02,
            PorterDuff.Mode.SRC_ATOP
        )
    }
    private val redFilter: PorterDuffColorFilter by lazy {
        PorterDuffColorFilter(
            Color.RED,
            PorterDuff.Mode.SRC_ATOP
        )
    }
    /**
     * Reused on every onDraw, so drawing allocates no rectangles.
     */
    private val srcRect: Rect by lazy { Rect() }
    private val dstRect: Rect by lazy { Rect() }

    var doOnNeedRetry: (() -> Unit)? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var animator: ValueAnimator? = null

    var state = 0
        set(value) {
            // Every assignment, even of the same value, cancels the pending reset and any running
            // animation, and any failure there is ignored.
            field = value
            try {
                removeCallbacks(this)
                animator?.cancel()
            } catch (e: Throwable) {
            }
            // State 4 pulses the icon and waits for a tap to retry
            if (field == 4) {
                setOnClickListener(this)
                val buff = ObjectAnimator.ofFloat(this, StringCipher.decode(""), 0.4f, 1f)
                buff.interpolator = LinearInterpolator()
                animator = buff
                buff.duration = 800
                buff.repeatCount = ValueAnimator.INFINITE
                buff.repeatMode = ValueAnimator.REVERSE
                buff.addListener(AnimationEndListener(this))
                animator?.start()

            } else {
                alpha = 1f
                invalidate()
                // States 0 and 3 stop here with no overlay animation and no reset scheduled;
                // progress keeps its old value, but onDraw skips these states.
                if (field == 0 || field == 3) return
                animator = ValueAnimator.ofFloat(0f, 1f)
                animator?.duration = 400
                animator?.setTarget(this@FingerprintStateDisplayView)
                animator?.addUpdateListener(FadeUpdateListener(this@FingerprintStateDisplayView))
                animator?.start()
                // Clears the overlay 2000 ms after it starts, well after the 400 ms growth has
                // finished.
                postDelayed(this, 2000)
            }

        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach starts again from full alpha in state 0.
        alpha = 1f
        state = 0
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress == 0f) return
        if (state != 0 && state != 3 && state != 4) {
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
            // State 1 tints the icon green, state 2 red
            when (state) {
                1 -> {
                    paint.colorFilter =
                        greenFilter
                }
                2 -> {
                    paint.colorFilter = redFilter
                }
            }
            // Example: a 100x100 view, a 200x200 bitmap and progress 0.5 give w2 = h2 = 100.
            // Bitmap (0,0,100,100) draws to (0,0,50,50), and bitmap (100,100,200,200) draws to
            // (50,50,100,100). At progress 1, both pieces cover the whole view.
            val sp = 1f - progress
            val w = width
            val h = height
            val bw = bitmap.width
            val bh = bitmap.height
            val w2 = (bw * progress).toInt()
            val h2 = (bh * progress).toInt()
            srcRect.set(0, 0, w2, h2)
            dstRect.set(0, 0, (w * progress).toInt(), (h * progress).toInt())
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)
            srcRect.set(bw - w2, bh - h2, bw, bh)
            dstRect.set((w * sp).toInt(), (h * sp).toInt(), w, h)
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)

        }
    }

    override fun run() {
        // Reset posted by the state setter; with progress 0, onDraw skips the overlay while the
        // state stays 1 or 2.
        progress = 0f
        postInvalidate()
    }

    class FadeUpdateListener(private val displayView: FingerprintStateDisplayView) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The fraction is interpolated, so progress follows the animator's default
            // interpolator rather than raw elapsed time.
            val value = animation.animatedFraction
            displayView.progress = value
            displayView.postInvalidate()

        }

    }


}
