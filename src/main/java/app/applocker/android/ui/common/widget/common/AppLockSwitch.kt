/*
 * Draws a two-state toggle as two icon views stacked in a frame, taken from the on_icon and
 * off_icon attributes. setChecked either sets the alphas at once, making one icon opaque and the
 * other transparent, or runs an AnimatorSet that cross-fades the two over 400 ms while spinning
 * both one full turn. The four private listeners are what those animators drive; each writes
 * straight into the icon views of the switch it holds. Only the latest AnimatorSet is kept, and
 * every setChecked call cancels it before applying a new state.
 */
package app.applocker.android.ui.common.widget.common

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.applocker.android.R

class AppLockSwitch constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy, but forced in init by addView; the off icon is added second, so it is drawn above the
     * on icon.
     */
    val imvOnIcon: ImageView by lazy { ImageView(context) }
    val imvOffIcon: ImageView by lazy { ImageView(context) }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        // The typed array is read once and recycled before the drawables are used; an attribute
        // that is not set gives a null drawable, so that icon shows nothing.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppLockSwitch, defStyleAttr,0)
        val onIconDrawable = typedArray.getDrawable(R.styleable.AppLockSwitch_on_icon)
        val offIconDrawable = typedArray.getDrawable(R.styleable.AppLockSwitch_off_icon)
        typedArray.recycle()
        addView(imvOnIcon)
        addView(imvOffIcon)
        imvOnIcon.setImageDrawable(onIconDrawable)
        imvOffIcon.setImageDrawable(offIconDrawable)
        // Starts unchecked with no animation: on icon alpha 0, off icon alpha 1, both unrotated.
        setChecked(checked = false, animate = false)
    }

    /**
     * This initializer runs after the init block; init only calls setChecked without animating, so
     * nothing is stored here before it is set to null.
     */
    private var animatorSet: AnimatorSet? = null
    
    fun setChecked(checked : Boolean, animate : Boolean) {
        // Cancelling first keeps an older set from writing alpha and rotation after the new state
        // is applied.
        animatorSet?.cancel()
        if (animate) {
            if (checked) {
                // The fade always starts at 0, so the on icon begins transparent whatever it
                // showed before; at 200 ms both alphas are 0.5 and both icons are turned 180
                // degrees.
                val fadeAnimator = ValueAnimator.ofFloat(0f, 1f)
                fadeAnimator.duration = 400
                fadeAnimator.interpolator = LinearInterpolator()
                fadeAnimator.addUpdateListener(FadeOnListener(this))
                val rotateAnimator = ValueAnimator.ofFloat(0f, 360f)
                rotateAnimator.duration = 400
                rotateAnimator.interpolator = LinearInterpolator()
                rotateAnimator.addUpdateListener(RotateOnListener(this))
                animatorSet = AnimatorSet()
                // Both animators play in parallel over the same 400 ms, so the fade and the spin
                // end together; the final rotation is 360, which looks the same as 0.
                animatorSet?.playTogether(fadeAnimator, rotateAnimator)
                animatorSet?.start()
            } else {
                val fadeAnimator = ValueAnimator.ofFloat(0f, 1f)
                fadeAnimator.duration = 400
                fadeAnimator.interpolator = LinearInterpolator()
                // Mirror of the checked case: FadeOffListener takes the on icon from 1 to 0 and
                // the off icon from 0 to 1.
                fadeAnimator.addUpdateListener(FadeOffListener(this))
                val rotateAnimator = ValueAnimator.ofFloat(0f, 360f)
                rotateAnimator.duration = 400
                rotateAnimator.interpolator = LinearInterpolator()
                rotateAnimator.addUpdateListener(RotateOffListener(this))
                animatorSet = AnimatorSet()
                animatorSet?.playTogether(fadeAnimator, rotateAnimator)
                animatorSet?.start()
            }
        } else {
            if (checked) {
                imvOnIcon.alpha = 1f
                imvOffIcon.alpha = 0f
            } else {
                imvOnIcon.alpha = 0f
                imvOffIcon.alpha = 1f
            }
            // Rotation is reset because a cancelled animated run can leave the icons at any angle
            // between 0 and 360.
            imvOnIcon.rotation = 0f
            imvOffIcon.rotation = 0f
        }
    }

    private class FadeOnListener(private val view: AppLockSwitch) : AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // animatedValue is the Float from ofFloat, running from 0 to 1; the two alphas always
            // add up to 1.
            val alpha = animation.animatedValue as Float
            view.imvOnIcon.alpha = alpha
            view.imvOffIcon.alpha = 1f - alpha
        }
    }

    private class FadeOffListener(private val view: AppLockSwitch) : AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val alpha = animation.animatedValue as Float
            view.imvOnIcon.alpha = 1f - alpha
            view.imvOffIcon.alpha = alpha
        }
    }

    /**
     * Both icons turn by the same angle so that they stay lined up while they cross-fade.
     */
    private class RotateOnListener(private val view: AppLockSwitch) : AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val rotate = animation.animatedValue as Float
            view.imvOnIcon.rotation = rotate
            view.imvOffIcon.rotation = rotate
        }
    }

    private class RotateOffListener(private val view: AppLockSwitch) : AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val rotate = animation.animatedValue as Float
            view.imvOnIcon.rotation = rotate
            view.imvOffIcon.rotation = rotate
        }
    }
}
