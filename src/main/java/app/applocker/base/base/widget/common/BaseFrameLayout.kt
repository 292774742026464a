/*
 * Abstract FrameLayout base that gives subclasses a toast-dismissing message handler and hooks
 * around drawing. Messages posted to usHandler reach handleToastMessage, which on what 3001
 * removes the fmvToast child, and pending messages are dropped on detach. dispatchDraw runs
 * onPreDraw with the canvas, then normal child drawing, then onPostDraw, and catches any
 * Throwable.
 */
package app.applocker.base.base.widget.common

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.applocker.lib_base.R
import androidx.core.view.ViewCompat

abstract class BaseFrameLayout : FrameLayout {
    /**
     * Created on first read and bound to the looper of the thread doing that read.
     */
    val usHandler : Handler by lazy {
        Handler(
            object : Handler.Callback{
                override fun handleMessage(msg: Message): Boolean {
                    try {
                        handleToastMessage(msg)
                    }catch ( t : Throwable){

                    }
                    return true
                }
            }
        )
    }
    constructor(context: Context,attrs: AttributeSet?,defStyleAttr : Int) : super(context,attrs,defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : super(context,attrs)
    constructor(context: Context) : super(context)

    // Message 3001 cancels the toast view's animation and removes it
    open fun handleToastMessage(msg : Message){
        if (msg.what== 3001){
            // A missing child makes this throw, and the handler's catch absorbs it.
            val fmvToast : FrameLayout = findViewById(R.id.fmvToast)
            ViewCompat.animate(fmvToast).cancel()
            removeView(fmvToast)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The null token clears every queued message and runnable, so none runs after detach.
        usHandler.removeCallbacksAndMessages(null)
    }

    open fun onPreDraw(canvas: Canvas){

    }
    open fun onPostDraw(){

    }
    /** The child view with this id (subclasses keep a cache). */
    open fun getCachedView(id: Int): View? {
        return findViewById(id)
    }

    override fun dispatchDraw(canvas: Canvas) {
        try {
            // This runs before the children are drawn, so anything it paints lies beneath them.
            onPreDraw(canvas)
            super.dispatchDraw(canvas)
            onPostDraw()
        }catch ( t  : Throwable){

        }
    }
}
