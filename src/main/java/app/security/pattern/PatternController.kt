/*
 * Tracks a 3×3 pattern grid and maps touch coordinates onto its cells. A touch point goes through
 * getRowAt and getColumnAt into selectCellAt, which adds any cell skipped by a two-step jump and
 * then the hit cell through addCell, keeping selection and path in step. Subclasses supply reset,
 * which the timeout Handler runs for message 10 when the controller is a PatternDrawer.
 */
package app.security.pattern

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import app.ads.StringCipher
import app.applocker.android.ui.lock.widget.pattern.BasePatternView
import kotlin.math.abs

abstract class PatternController(patternView : BasePatternView) {

	/**
	 * This is lazy, so the system service is looked up on first use, after context (declared
	 * below) has been set.
	 */
	private val vibratorLazy = lazy {
		context.getSystemService(StringCipher.decrypt("")) as? Vibrator
	}
	protected val cellGridLazy = lazy {
		Array(3) { x -> Array(3) { y -> PatternPoint(x, y) } }
	}
	/**
	 * selection[row][column] mirrors membership in path: addCell sets both, and
	 * PatternDrawer.reset clears both.
	 */
	private val selectionLazy = lazy { Array(3) { Array(3) { false } } }
	private val pathLazy = lazy { ArrayList<PatternPoint>() }

	val view : BasePatternView = patternView
	/**
	 * Timeout messages go to TimeoutHandlerCallback on the Looper of the thread that constructs
	 * the controller.
	 */
	val timeoutHandler: Handler = Handler(TimeoutHandlerCallback(this))

	val context: Context = view.context

	private val cellGrid: Array<Array<PatternPoint>> get() = cellGridLazy.value
	val selection: Array<Array<Boolean>> get() = selectionLazy.value

	val path: ArrayList<PatternPoint> get() = pathLazy.value

	@JvmField
	var displayMode = 0
	@JvmField
	var touching = false
	@JvmField
	var inStealthMode = false
	protected var enabled = true
	protected var pathComplete = false
	var showingError = false

	/**
	 * Marks the cell, appends it and passes the live path list to the view's listener, if one is
	 * set.
	 */
	open fun addCell(cell: PatternPoint) {
		selection[cell.row][cell.column] = true
		path.add(cell)
		view.listener?.onPatternProgress(path)
	}

	open fun selectCellAt(x: Float, y: Float): PatternPoint? {

		var cell: PatternPoint? = null

		val row = getRowAt(y)
		val col = getColumnAt(x)

		// Already-selected cells are ignored, so this method never adds a cell twice.
		if (row >= 0 && col >= 0 && !selection[row][col]) {
			cell = getCell(row, col)
		}

		if (cell != null) {

			var fillInGap: PatternPoint? = null

			if (path.isNotEmpty()) {

				val last = path[path.size - 1]

				// See if we skipped any cells
				val dRow = cell.row - last.row
				val dCol = cell.column - last.column

				var fillInRow = last.row
				var fillInCol = last.column

				// Worked example: with last at (0,0), a hit at (2,2) fills (1,1) and a hit at
				// (2,0) fills (1,0). A hit at (2,1) leaves the fill at last, which is already
				// selected and so is skipped.
				fillInRow = if (abs(dRow) == 2 && abs(dCol) != 1) {
					last.row + if (dRow > 0) 1 else -1
				} else {
					last.row
				}

				fillInCol = if (abs(dCol) == 2 && abs(dRow) != 1) {
					last.column + if (dCol > 0) 1 else -1
				} else {
					last.column
				}

				fillInGap = getCell(fillInRow, fillInCol)
			}

			// The gap cell goes in before the hit cell, so path stays in drawing order.
			if (fillInGap != null && !selection[fillInGap.row][fillInGap.column]) {
				addCell(fillInGap)
			}

			addCell(cell)

		}

		return cell
	}

	@Synchronized
	open fun getCell(row: Int, column: Int): PatternPoint? {
		if (row !in 0..2) {
			throw IllegalArgumentException(StringCipher.decrypt(""))
		}
		if (column !in 0..2) {
			throw IllegalArgumentException(StringCipher.decrypt(""))
		}
		return cellGrid[row][column]
	}

	fun setDisplayMode(displayMode: Int) {
		this.displayMode = displayMode
		view.invalidate()
	}

	open fun getColumnAt(f : Float) : Int {
		val squareWidth : Float = view.squareWidth
		// Only the central 60% of each square counts as a hit. With squareWidth 100 and
		// paddingLeft 0, column 0 spans 20..80, and x = 90 returns -1.
		val innerWidth : Float = squareWidth * 0.6f

		val xOffset : Float = view.paddingLeft + (squareWidth - innerWidth) / 2f
		for (col in 0..2) {
			val left : Float = xOffset + squareWidth * col
			if (f >= left && f <= left + innerWidth) {
				return col
			}
		}
		return -1
	}

	open fun getRowAt(f : Float) : Int {
		val squareHeight : Float = view.squareHeight
		val innerHeight : Float = squareHeight * 0.6f
		val yOffset : Float = view.paddingTop + (squareHeight - innerHeight) / 2f
		for (row in 0..2) {
			val top : Float = yOffset + squareHeight * row
			if (f >= top && f <= top + innerHeight) {
				return row
			}
		}
		return -1
	}

	abstract fun reset()

	/**
	 * The centre is padding plus i squares plus half a square, so 0 + 1*100 + 50 = 150.
	 */
	open fun getCellCenterX(i : Int) : Float {
		val paddingLeft = view.paddingLeft
		val cellWidth = view.squareWidth
		return paddingLeft + (i * cellWidth) + (cellWidth / 2f)
	}

	open fun getCellCenterY(i : Int) : Float {
		val paddingTop = view.paddingTop
		val cellHeight = view.squareHeight
		return paddingTop + (i * cellHeight) + (cellHeight / 2f)
	}

	private class TimeoutHandlerCallback(
		private val controller: PatternController
	) : Handler.Callback {

		override fun handleMessage(message: Message): Boolean {
			// Always returns true, so every message counts as handled; only what == 10 triggers a
			// reset.
			if (message.what == 10) {
				val obj = controller as? PatternDrawer
				try {
					obj?.reset()
				} catch (e: Throwable) {
				}
			}
			return true
		}
	}

	companion object {
		val VIBRATE_PATTERN = longArrayOf(0, 1, 26, 30)
	}

	/** Touch input is taken only while enabled. */
	val enableTouchEvent: Boolean get() = enabled

	/** Whether the user is drawing a pattern right now. */
	var patternInProgress: Boolean
		get() = pathComplete
		set(value) { pathComplete = value }

	/** Haptic feedback on a long press (the "touching" setting). */
	val vibrateEnabled: Boolean get() = touching

	val vibrator: Lazy<Vibrator?> get() = vibratorLazy

	/**
	 * These wrappers call the open methods, so a subclass override is what runs. getSelectedPoints
	 * returns the live path list, not a copy.
	 */
	fun resetPattern() = reset()

	fun detectAndAddHit(x: Float, y: Float): PatternPoint? = selectCellAt(x, y)

	fun updateState(displayMode: Int) = setDisplayMode(displayMode)

	fun getCenterXForColumn(column: Int): Float = getCellCenterX(column)

	fun getCenterYForRow(row: Int): Float = getCellCenterY(row)

	fun getSelectedPoints(): List<PatternPoint> = path

	fun getRowHit(y: Float): Int = getRowAt(y)

	fun getColumnHit(x: Float): Int = getColumnAt(x)

	fun pointAt(row: Int, column: Int): PatternPoint? = getCell(row, column)
}
