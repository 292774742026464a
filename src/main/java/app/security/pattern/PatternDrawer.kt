/*
 * Draws the pattern grid onto a Canvas from PatternController's path and selection, and resets
 * that state. onDraw strokes a line through the selected path, optionally trailing to the last
 * touch point, then paints every dot, coloured by displayMode and the stealth settings. reset
 * clears path and selection, re-enables touch and redraws.
 */
package app.security.pattern

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import app.ads.StringCipher
import app.applocker.android.R
import app.applocker.android.ui.common.helpers.IconHelper
import app.applocker.android.ui.lock.widget.pattern.BasePatternView
import app.ui.util.AndroidUtils

class PatternDrawer(patternView: BasePatternView) : PatternController(patternView) {

	private var lastCell : PatternPoint? = null
	@JvmField val linePaint : Paint
	private val dotPaint : Paint
	private val linePath : Path = Path()
	private var touchX : Float = -1.0f
	private var touchY : Float = -1.0f
	private val normalRadiusLazy = lazy { AndroidUtils.getDimenPixelSize(context, R.dimen.pattern_circle_margin) }
	private val highlightRadiusLazy = lazy { AndroidUtils.getDimenPixelSize(context, R.dimen.pattern_circle_middle) }
	@JvmField
	var lineColor = Color.WHITE
	var errorColor = Color.parseColor(StringCipher.decrypt(""))
	var lineAlpha = 128 

	init {
		val color1 = IconHelper.getThemeColor(context)
		// A theme colour of -1, which equals Color.WHITE, keeps the default lineColor.
		if (color1 != -1) {
			lineColor = color1
		}
		linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
		linePaint.isAntiAlias = true
		linePaint.isDither = true
		linePaint.color = lineColor
		linePaint.alpha = lineAlpha
		linePaint.style = Paint.Style.STROKE
		linePaint.strokeJoin = Paint.Join.ROUND
		linePaint.strokeCap = Paint.Cap.ROUND
		dotPaint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
	}

    fun onDraw(canvas : Canvas) {
		val pathSize : Int = path.size
		val squareWidth : Float = view.squareWidth.toFloat()
		val squareHeight : Float = view.squareHeight.toFloat()
		// The stroke is 5% of a square's width, so a 200 px square gives a 10 px line.
		linePaint.strokeWidth = (squareWidth * 0.1f) * 0.5f
		linePath.rewind()
		val vSpace : Float = view.paddingTop.toFloat()
		val hSpace : Float = view.paddingLeft.toFloat()

		val isError : Boolean = (displayMode == 1)
		// Stealth mode hides lines except in display mode 1 or while showingError is set.
		val drawLines : Boolean = if (!inStealthMode || isError || showingError) true else false
		if (isError) {
			linePaint.color = errorColor
		} else {
			linePaint.color = lineColor
		}
		var hasPoints : Boolean = false
		val lastIndex = if (drawLines) pathSize - 1 else 0
		var index = 0
		while (true) {
			if (index < lastIndex) {
				val nextCell : PatternPoint = path[index + 1]
				if (!selection[nextCell.row][nextCell.column]) {
					break
				}
				index++
			} else {
				break
			}
		}
		// The line follows path from its start and stops at the first cell no longer in selection.
		if (drawLines) {
			var point : PatternPoint
			var i = 0
			while (i < pathSize) {
				point = path[i]
				if (!selection[point.row][point.column]) {
					break
				}
				val x : Float = getCellCenterX(point.column)
				val y : Float = getCellCenterY(point.row)
				if (i == 0) {
					linePath.moveTo(x, y)
				} else {
					linePath.lineTo(x, y)
				}
				hasPoints = true
				i++
			}
			// While pathComplete is set, or in display mode 2, the line ends at the last touch
			// point.
			if ((pathComplete || displayMode == 2) && hasPoints) {
				linePath.lineTo(touchX, touchY)
			}
			canvas.drawPath(linePath, linePaint)
		}
		for (row in 0..2) {
			val top : Float = vSpace + (row.toFloat() * squareHeight)
			for (column in 0..2) {
				val selected : Boolean = selection[row][column]
				// Truncating to whole pixels can shift dots off getCellCenterX: with hSpace 10.5
				// and squareWidth 100, column 1 is centred at 160, not 160.5.
				val left : Int = (hSpace + (column.toFloat() * squareWidth)).toInt()
				val centerX : Float = left.toFloat() + (view.squareWidth * 0.5f)
				val centerY : Float = top.toInt().toFloat() + (view.squareHeight * 0.5f)
				// Selected cells in display mode 1 get only the error-coloured circle; every other
				// cell first gets a base circle at the normal radius.
				if (isError && selected) {
					dotPaint.color = errorColor
				} else {
					dotPaint.color = lineColor
					canvas.drawCircle(centerX, centerY, normalRadiusLazy.value / 2f, dotPaint)
				}
				// Selected cells use the highlight radius unless stealth mode hides them with no
				// error showing.
				val radius: Int = if (selected && (!inStealthMode || showingError)) {
					highlightRadiusLazy.value
				} else {
					normalRadiusLazy.value
				}
				canvas.drawCircle(centerX, centerY, radius / 2f, dotPaint)
			}
		}
	}

	/**
	 * The controller's timeout Handler calls this for message 10. setDisplayMode(0) already
	 * invalidates the view, and it is invalidated once more below.
	 */
	override fun reset() {
		enabled = true
        path.clear()
        for (i in 0..2) {
            for (j in 0..2) {
                selection[i][j] = false
            }
        }
		setDisplayMode(0)
		view.invalidate()
    }

	/** Set when the finger rests on one point for a while (a long press). */
	var longPressed = false

	/** The point under the finger, if any. */
	var currentPoint: PatternPoint?
		get() = lastCell
		set(value) { lastCell = value }

	/**
	 * This is the trailing end of the drawn line, and it stays -1 until set.
	 */
	var lastTouchX: Float
		get() = touchX
		set(value) { touchX = value }

	var lastTouchY: Float
		get() = touchY
		set(value) { touchY = value }

}
