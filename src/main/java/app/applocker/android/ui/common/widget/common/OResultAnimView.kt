/*
 * Shows a result screen: the inflated layout supplies two text views, and a success bitmap is
 * painted directly on the canvas from the mutable ImageFinishState. FinishLayoutAction, called
 * with a size, centers that state in the view, stacks the header title and the title below the
 * bitmap, redraws, and then runs its onFinish callback. onPreDraw turns the state into source and
 * destination rectangles and draws the bitmap with the state's alpha and scale. getCachedView
 * memoizes findViewById lookups, and detaching from the window cancels every animator in the
 * animators list.
 */
package app.applocker.android.ui.common.widget.common

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.applocker.android.R
import app.applocker.base.base.widget.common.BaseFrameLayout
import app.ui.util.AndroidUtils

class OResultAnimView(context: Context, attrs: AttributeSet?) : BaseFrameLayout(context, attrs) {
    private val paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG) }
    private val paintText = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val pathTextCircle = Path()
    private val matrix = Matrix()
    private val camera by lazy { Camera() }
    private val srcRect by lazy { Rect() }
    private val dstRect by lazy { Rect() }
    private val animators by lazy { ArrayList<Animator>() }

    init {
        // Attaching to this view makes the layout's text views its children, which getCachedView
        // then finds by id.
        LayoutInflater.from(context).inflate(R.layout.layout_oresult, this, true)
        setBackgroundColor(ContextCompat.getColor(context, R.color.scamazing_beategray))
    }

    /**
     * All fields default to 0, so with scale and alpha at 0 the bitmap draws into an empty
     * rectangle until FinishLayoutAction sets them.
     */
    class ImageFinishState(
        val bitmap: Bitmap,
        var centerX: Float = 0f,
        var centerY: Float = 0f,
        var height: Float = 0f,
        var alpha: Float = 0f,
        var scaleX: Float = 0f,
        var scaleY: Float = 0f
    )

    // region Layout Action
    class FinishLayoutAction(
        private val owner: OResultAnimView,
        private val onFinish: () -> Unit
    ) : (Int, Int) -> Unit {
        /**
         * Positions come from the owner's current width and height, not from the arguments; a 1080
         * by 1920 view gives a center of 540, 960.
         */
        override fun invoke(width: Int, height: Int) {
            val startX = owner.width * 0.5f
            val startY = owner.height * 0.5f
            val marginLongStarted: Int = AndroidUtils.getDimenPixelSize(owner.context, R.dimen.size_16_in_8)
            val marginShortStarted: Int = AndroidUtils.getDimenPixelSize(owner.context, R.dimen.size_10_in_8)
            val finish = owner.imgFinish
            finish.centerX = startX
            finish.centerY = startY
            // Unscaled bitmap height; the header title goes at the bitmap's bottom edge plus
            // marginLongStarted (center 960 and height 200 give 1060 plus the margin), and the
            // title sits below the header by the header's height plus marginShortStarted.
            finish.height = finish.bitmap.height.toFloat()
            finish.alpha = 1f
            finish.scaleX = 1f
            finish.scaleY = 1f
            (owner.getCachedView(R.id.tv_header_title) as TextView).y =
                startY + finish.height * 0.5f + marginLongStarted
            (owner.getCachedView(R.id.tv_header_title) as TextView).alpha = 1f
            (owner.getCachedView(R.id.tv_title) as TextView).y = (owner.getCachedView(R.id.tv_header_title) as TextView).y +
                    (owner.getCachedView(R.id.tv_header_title) as TextView).height + marginShortStarted
            (owner.getCachedView(R.id.tv_title) as TextView).alpha = 1f
            // Redraws so that onPreDraw paints the new state; onFinish runs only after every
            // position is set.
            owner.invalidate()
            onFinish()
        }
    }
    // endregion

    // region Property
    var listener: OResultListener? = null
    /**
     * The bitmap is decoded on the first read of imgFinish, whether that comes from
     * FinishLayoutAction or from onPreDraw.
     */
    private val imgFinishLazy = lazy { ImageFinishState(bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_success_landing)) }
    val imgFinish: ImageFinishState by imgFinishLazy
    // endregion

    override fun onPreDraw(canvas: Canvas) {
        // Half extents of the scaled bitmap: 200 by 200 at scale 1 gives 100 each, so a center of
        // 540, 960 yields a destination of 440, 860 to 640, 1060.
        val imgFinishWidth = imgFinish.bitmap.width * imgFinish.scaleX * 0.5f
        val imgFinishHeight = imgFinish.bitmap.height * imgFinish.scaleY * 0.5f
        // Maps alpha from 0 to 1 onto the paint's range of 0 to 255.
        paint.alpha = (imgFinish.alpha * 0xff).toInt()
        srcRect.left = 0
        srcRect.top = 0
        srcRect.right = imgFinish.bitmap.width
        srcRect.bottom = imgFinish.bitmap.height
        dstRect.left = (imgFinish.centerX - imgFinishWidth).toInt()
        dstRect.top = (imgFinish.centerY - imgFinishHeight).toInt()
        dstRect.right = (imgFinish.centerX + imgFinishWidth).toInt()
        dstRect.bottom = (imgFinish.centerY + imgFinishHeight).toInt()
        // save and restore keep the concatenated matrix from affecting anything drawn after the
        // bitmap.
        canvas.save()
        camera.save()
        camera.rotate(0f, 0f, 0f)
        matrix.reset()
        camera.getMatrix(matrix)
        camera.restore()
        // The pre- and post-translate pivot the camera matrix on the image center instead of on
        // the canvas origin.
        matrix.preTranslate(-imgFinish.centerX, -imgFinish.centerY)
        matrix.postTranslate(imgFinish.centerX, imgFinish.centerY)
        canvas.concat(matrix)
        canvas.drawBitmap(imgFinish.bitmap, srcRect, dstRect, paint)
        canvas.restore()
    }

    override fun getCachedView(id: Int): View {
        viewCache?.apply {
            get(id)?.let { return it }
        } ?: run {
            // Runs only when the cache is null, creating it on the first lookup.
            viewCache = HashMap()
        }
        return findViewById<View>(id).apply { viewCache!![id] = this }
    }

    private var viewCache: HashMap<Int, View?>? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Each animator is cancelled on detach, and the list is then cleared so it no longer holds
        // them.
        for (item in animators) {
            item.cancel()
        }
        animators.clear()
    }

    interface OResultListener {

    }
}
