/*
 * Holds a WindowManager, a FrameLayout root and layout params for a full-screen translucent
 * overlay window. The params start at match-parent size, anchored top-start. updateLayoutSize
 * replaces that with explicit pixel sizes from the real display metrics and fixes the window
 * orientation. Changes to layoutParams reach a window already shown only through updateViewLayout,
 * which updateLayoutSize calls when apply is true. removeOverlay and that update both swallow
 * exceptions, so calling them before the view was added, or twice, has no visible effect.
 */
package app.overlay

import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * A full screen window over other apps. The caller puts its view into [frameLayout], sets the
 * window type in [layoutParams] and adds [frameLayout] to [windowManager].
 */
class FullScreenOverlay(context: Context) {

    val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    val frameLayout: FrameLayout = FrameLayout(context)

    val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        gravity = Gravity.TOP or Gravity.START
        format = PixelFormat.TRANSLUCENT
        flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
    }

    /** Sizes the window to the whole screen in the given orientation; [apply] updates the shown window. */
    fun updateLayoutSize(landscape: Boolean, apply: Boolean) {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        // Sides are picked by length, not by the current width and height, so the result does not
        // depend on how the device is turned now. For example, 1080x2340 in either rotation gives
        // 2340x1080 for landscape and 1080x2340 for portrait.
        val shortSide = Math.min(metrics.widthPixels, metrics.heightPixels)
        val longSide = Math.max(metrics.widthPixels, metrics.heightPixels)
        if (landscape) {
            layoutParams.width = longSide
            layoutParams.height = shortSide
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            layoutParams.width = shortSide
            layoutParams.height = longSide
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (apply) {
            try {
                // Throws when frameLayout is not attached to this window manager; that case is
                // ignored.
                windowManager.updateViewLayout(frameLayout, layoutParams)
            } catch (t: Throwable) {
            }
        }
    }

    /** Takes the window off the screen. */
    fun removeOverlay() {
        try {
            windowManager.removeView(frameLayout)
        } catch (t: Throwable) {
        }
    }
}
