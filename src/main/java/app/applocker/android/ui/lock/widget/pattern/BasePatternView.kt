/*
 * Provides a square 3×3 pattern-lock view that turns touch events into pattern state on a
 * PatternController, which the code casts to PatternDrawer to perform hit tests, track selected
 * points and draw. A down event resets and begins a pattern, moves add hits and detect long
 * presses, up reports the finished points, and cancel aborts. Each outcome is reported to the
 * PatternListener held by the controller's view. Message 10 on the controller's timeoutHandler is
 * the delayed clear: postClearDelayed schedules it, and starting or aborting a pattern removes it.
 * The proxy must be set before touches or drawing have any effect.
 */
package app.applocker.android.ui.lock.widget.pattern

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.security.pattern.PatternController
import app.security.pattern.PatternDrawer
import app.security.pattern.PatternPoint

abstract class BasePatternView(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    var squareWidth = 0.0f         //每一个宽度
    var squareHeight = 0.0f       //每一个高度

    /**
     * Falls back to an empty string if reading the simple class name throws.
     */
    val TAG by lazy {
        runCatching {
            this@BasePatternView.javaClass.simpleName
        }.getOrNull().orEmpty()
    }
    open var listener: PatternListener? = null
    /**
     * Handles touch and drawing. While it is null, touches are consumed and nothing is drawn.
     */
    var proxy: PatternController? = null

    init {
        init()
    }

    fun init() {    //初始化
    }


    /**
     * Both dimensions take the smallest of the two suggested minimums and the two spec sizes,
     * ignoring the spec mode, so the view is always square. For example, with density 2 the
     * minimum is 640, so specs of 1080×1920 measure as 640×640.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val minimumWidth = suggestedMinimumWidth    //最小宽度
        val minimumHeight = suggestedMinimumHeight  //最小高度

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val min = Math.min(Math.min(minimumWidth, widthSize), Math.min(minimumHeight, heightSize))

        setMeasuredDimension(min, min)
    }

    /**
     * With no controller, the event is consumed and ignored. If touch is disabled on the
     * controller or its view, the method returns false so the event passes on.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val controller = proxy ?: return true
        if (!controller.enableTouchEvent || !controller.view.isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Each new touch discards the previous pattern and long-press flag before the
                // first hit test.
                val drawer = controller as PatternDrawer
                drawer.longPressed = false
                drawer.resetPattern()
                val x = event.x
                val y = event.y
                val hit = drawer.detectAndAddHit(x, y)
                if (hit != null) {
                    drawer.currentPoint = hit
                    drawer.patternInProgress = true
                    // A hit on down starts the pattern, and removing message 10 stops a pending
                    // clear from wiping it.
                    drawer.updateState(0)
                    drawer.view.listener?.onPatternStarted()
                    drawer.timeoutHandler.removeMessages(10)
                } else if (drawer.patternInProgress) {
                    drawer.patternInProgress = false
                    drawer.view.listener?.onPatternAborted()
                    drawer.timeoutHandler.removeMessages(10)
                }
                // Only the touched cell is redrawn. With center 180 and squareWidth 360, the dirty
                // x range is 0..360.
                if (hit != null) {
                    // 只刷新被按下的格子区域
                    val centerX = drawer.getCenterXForColumn(hit.column)
                    val centerY = drawer.getCenterYForRow(hit.row)
                    val halfWidth = drawer.view.squareWidth / 2.0f
                    val halfHeight = drawer.view.squareHeight / 2.0f
                    drawer.view.invalidate(
                        (centerX - halfWidth).toInt(), (centerY - halfHeight).toInt(),
                        (centerX + halfWidth).toInt(), (centerY + halfHeight).toInt()
                    )
                }
                drawer.lastTouchX = x
                drawer.lastTouchY = y
                return true
            }

            MotionEvent.ACTION_UP -> {
                val drawer = controller as PatternDrawer
                drawer.currentPoint = null
                if (drawer.getSelectedPoints().isNotEmpty()) {
                    drawer.patternInProgress = false
                    drawer.view.listener?.onPatternCompleted(drawer.getSelectedPoints())
                    drawer.view.invalidate()
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val drawer = controller as PatternDrawer
                val x = event.x
                val row = drawer.getRowHit(event.y)
                val point: PatternPoint? = if (row >= 0) {
                    val column = drawer.getColumnHit(x)
                    if (column >= 0) drawer.pointAt(row, column) else null
                } else {
                    null
                }
                val eventTime = event.eventTime
                val downTime = event.downTime
                val current = drawer.currentPoint
                // A long press means more than 600 ms since down while still on the same grid
                // point. It sets longPressed, optionally vibrates, and clears currentPoint.
                // Otherwise currentPoint follows the finger, or becomes null between cells.
                if (eventTime - downTime > 600L && current != null && current == point) {
                    // 在同一个点上长按
                    drawer.longPressed = true
                    if (drawer.vibrateEnabled) {
                        drawer.vibrator.value?.vibrate(PatternController.VIBRATE_PATTERN, -1)
                    }
                    drawer.currentPoint = null
                    drawer.view.invalidate()
                } else {
                    drawer.currentPoint = point
                }
                val historySize = event.historySize
                // The range is inclusive. Indices below historySize replay batched historical
                // samples, and the last pass uses the current coordinates, so fast swipes do not
                // skip cells.
                for (i in 0..historySize) {
                    val historicalX = if (i < historySize) event.getHistoricalX(i) else event.x
                    val historicalY = if (i < historySize) event.getHistoricalY(i) else event.y
                    drawer.lastTouchX = historicalX
                    drawer.lastTouchY = historicalY
                    val hit = drawer.detectAndAddHit(historicalX, historicalY)
                    drawer.view.invalidate()
                    // When a move adds the first selected point (the down missed every cell), that
                    // moment is treated as the pattern start.
                    if (hit != null && drawer.getSelectedPoints().size == 1) {
                        drawer.patternInProgress = true
                        drawer.view.listener?.onPatternStarted()
                        drawer.timeoutHandler.removeMessages(10)
                    }
                }
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                val drawer = controller as PatternDrawer
                drawer.currentPoint = null
                if (drawer.patternInProgress) {
                    drawer.patternInProgress = false
                    drawer.resetPattern()
                    drawer.view.listener?.onPatternAborted()
                    drawer.timeoutHandler.removeMessages(10)
                }
                return true
            }
        }
        return false
    }


    /**
     * The size is 80 dp rounded to whole pixels, times 4. At density 2 this is (160.5).toInt() =
     * 160, so 640.
     */
    override fun getSuggestedMinimumHeight(): Int =
        (80.0f * context.resources.displayMetrics.density + 0.5f).toInt() * 4


    override fun getSuggestedMinimumWidth(): Int =
        (80.0f * context.resources.displayMetrics.density + 0.5f).toInt() * 4


    fun setDisplayMode(displayMode: Int) {
        proxy?.apply {
            this.displayMode = displayMode
            view.invalidate()
        }
    }


    /**
     * Removing before sending keeps at most one pending clear, and its delay restarts from this
     * call.
     */
    fun postClearDelayed(delayMillis: Long = 2000L) {
        proxy?.apply {
            timeoutHandler.removeMessages(10)
            timeoutHandler.sendEmptyMessageDelayed(10, delayMillis)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {

        // The padded area is split into three equal cells. With width 640 and 20 px padding per
        // side, squareWidth is 200.
        squareWidth = ((w - paddingLeft - paddingRight) / 3.toFloat())

        squareHeight = ((h - paddingTop - paddingBottom) / 3.toFloat())

    }

    override fun onDraw(canvas: Canvas) {
        try {
            // Any Throwable thrown while drawing is caught and dropped, leaving that frame as
            // drawn so far.
            proxy?.let {
                (it as PatternDrawer).onDraw(canvas)
            }
        } catch (e: Throwable) {
        }
    }


    /**
     * Callbacks for the pattern lifecycle. This class calls onPatternStarted, onPatternAborted and
     * onPatternCompleted, with the selected points passed on completion.
     */
    interface PatternListener {
        fun onPatternProgress(list: List<PatternPoint>)
        fun onPatternStarted()
        fun onPatternAborted()
        fun onPatternCompleted(list: List<PatternPoint>)
    }

}
