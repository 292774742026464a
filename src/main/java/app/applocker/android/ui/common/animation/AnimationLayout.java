/*
 * Plays a tile animation over a bitmap: the bitmap is cut into a grid of cells described by the
 * grid config, and each tile is drawn either in place or moved, scaled, rotated and faded
 * according to one shared progress value. An external ValueAnimator drives progress through
 * UpdateListener, which stores each value and invalidates so that drawContent repaints every tile.
 * EndListener and CancelListener run endCallback and then release, which detaches the animator
 * listeners, recycles the bitmap and clears tileWidth so that tile sizes are recomputed on the
 * next draw. The bitmap and animator are public fields assigned from outside, and drawContent
 * draws nothing until a usable bitmap is present.
 */
package app.applocker.android.ui.common.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.applocker.base.base.widget.common.BaseConstraintLayout;

import app.ads.StringCipher;

import app.assets.UnlockAnimationConfig;
import app.assets.Tile;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationLayout extends BaseConstraintLayout {
    /**
     * Size of one grid cell in bitmap pixels, used for the source rectangle, and computed together
     * with tileWidth and tileHeight.
     */
    public float cellHeight;
    public float cellWidth;
    public Bitmap bitmap;
    public UnlockAnimationConfig grid;
    /**
     * Latest animator value; a tile starts moving only once this exceeds that tile's delay divided
     * by the grid's delaySteps.
     */
    public float progress;
    public ValueAnimator animator;
    public final Camera camera;
    /**
     * Called with this layout when the animation ends or is cancelled, just before release frees
     * the bitmap.
     */
    public Function1<? super AnimationLayout, Unit> endCallback;
    /**
     * Scratch destination rectangle overwritten for each tile in drawContent; srcRect is reused
     * the same way on the bitmap side.
     */
    public final RectF destRect = new RectF();

    public final Matrix matrix;
    public final Paint paint;
    /**
     * Size of one tile on screen in view pixels, rounded up; a tileWidth of zero means the sizes
     * have not been computed yet or were cleared by release.
     */
    public float tileHeight;
    public float tileWidth;
    public final Rect srcRect;

    /**
     * Detaches every listener from the animator, zeroes tileWidth so the next draw recomputes the
     * sizes, and recycles the bitmap while swallowing any error from recycling; after this,
     * drawContent draws nothing until a new bitmap is assigned.
     */
    public final void release() {
        if (this.animator != null) {
            this.animator.removeAllUpdateListeners();
        }

        if (this.animator != null) {
            this.animator.removeAllListeners();
        }

        this.tileWidth = 0.0F;

        try {
            if (this.bitmap != null) {
                this.bitmap.recycle();
            }

            this.bitmap = null;
        } catch (Throwable ignored) {
        }

    }

    @Override
    public void drawContent(Canvas canvas) {
        // When an animator is set but not running, either not yet started or already finished, no
        // tiles are drawn at all.
        if (this.animator == null || this.animator.isRunning()) {
            if (this.bitmap != null) {
                Bitmap bitmap = this.bitmap;
                // A bitmap already recycled by release is skipped, because drawing a recycled
                // bitmap throws.
                if (!bitmap.isRecycled()) {
                    // Sizes are computed lazily on the first draw. For example, a 1080 x 1920 view
                    // with 4 columns and 7 rows gives tileWidth ceil(270) = 270 and tileHeight
                    // ceil(274.3) = 275, and a 540-pixel-wide bitmap gives cellWidth 135; rounding
                    // up makes the tiles cover the whole view.
                    if (this.tileWidth == 0.0F) {
                        this.tileWidth = (float) Math.ceil((double) this.getWidth() / this.grid.getColumns());
                        this.tileHeight = (float) Math.ceil((double) this.getHeight() / this.grid.getRows());
                        this.cellWidth = (float) bitmap.getWidth() / (float) this.grid.getColumns();
                        this.cellHeight = (float) bitmap.getHeight() / (float) this.grid.getRows();
                    }

                    Iterator iterator = ((ArrayList) this.grid.getTiles()).iterator();

                    while (iterator.hasNext()) {
                        Tile it = (Tile) iterator.next();
                        // Tile index is row-major: with 4 columns, index 9 is row 2, column 1, so
                        // its source spans bitmap x 135 to 270 in the example above.
                        int row = it.index / this.grid.getColumns();
                        int col = it.index % this.grid.getColumns();
                        // Start point of this tile on the progress scale; for example, delay 2
                        // with delaySteps 10 starts at 0.2.
                        float loops = (float) it.delay / this.grid.getDelaySteps();
                        Rect src = this.srcRect;
                        src.left = (int) ((float) col * this.cellWidth);
                        src.top = (int) ((float) row * this.cellHeight);
                        src.right = (int) (this.cellWidth * (float) (col + 1));
                        src.bottom = (int) (this.cellHeight * (float) (row + 1));
                        RectF dest = this.destRect;
                        dest.left = (float) col * this.tileWidth;
                        dest.top = (float) row * this.tileHeight;
                        dest.right = (float) (col + 1) * this.tileWidth;
                        dest.bottom = (float) (row + 1) * this.tileHeight;
                        float start = (float) loops;
                        if (this.progress <= start) {
                            // tile has not started moving yet
                            this.paint.setAlpha(255);
                            canvas.drawBitmap(bitmap, this.srcRect, this.destRect, this.paint);
                        } else {
                            // Maps the rest of the progress range onto this tile's own 0-to-1
                            // range: with start 0.2, progress 0.6 gives delta 0.5 and progress 1
                            // gives delta 1.
                            float delta = (this.progress - start) / (1.0F - start);
                            // Vertical travel in tiles per unit of durationY, converted to pixels;
                            // for example, endY - startY = 3, durationY = 1.5, tileHeight 275 and
                            // delta 0.5 move the tile 275 pixels.
                            float offsetY = (it.endY - it.startY) / it.durationY * this.tileHeight * delta;
                            // interpolate each tile property by delta
                            float scaleX = (it.scaleXEnd - it.scaleX) * delta + it.scaleX;
                            float scaleY = (it.scaleYEnd - it.scaleY) * delta + it.scaleY;
                            float rotation = (it.rotationEnd - it.rotation) * delta + it.rotation;
                            float pivotX = (it.pivotXEnd - it.pivotX) * delta + it.pivotX;
                            float pivotY = (it.pivotYEnd - it.pivotY) * delta + it.pivotY;
                            float alpha = (it.alphaEnd - it.alpha) * delta + it.alpha;
                            // The new centre is the grid-cell centre shifted by the X and Y
                            // offsets, and it must be read before destRect is overwritten below.
                            float centerX = this.destRect.centerX();
                            float destX = (it.endX - it.startX) / it.durationX * this.tileWidth * delta + centerX;
                            float destY = this.destRect.centerY() + offsetY;
                            // The rectangle is rebuilt around the shifted centre, so scaling keeps
                            // the tile centred.
                            float destW = this.tileWidth * scaleX;
                            float destH = this.tileHeight * scaleY;
                            this.destRect.left = destX - destW * 0.5F;
                            this.destRect.top = destY - destH * 0.5F;
                            this.destRect.right = destW * 0.5F + destX;
                            this.destRect.bottom = destH * 0.5F + destY;
                            // Alpha is treated as a fraction, so 0.5 gives a paint alpha of 127.
                            this.paint.setAlpha((int) (alpha * 255.0F));
                            // Canvas state is saved so that the matrix affects only this tile;
                            // restore below undoes it.
                            canvas.save();
                            this.camera.save();
                            // The three interpolated values go to Camera.rotate as angles in
                            // degrees about the X, Y and Z axes; the camera is saved and restored
                            // so rotations do not build up across tiles.
                            this.camera.rotate(rotation, pivotX, pivotY);
                            this.matrix.reset();
                            this.camera.getMatrix(this.matrix);
                            this.camera.restore();
                            // Camera rotation is about the origin, so the matrix first moves the
                            // tile centre to the origin and then back, which makes the tile turn
                            // about its own centre.
                            this.matrix.preTranslate(-destX, -destY);
                            this.matrix.postTranslate(destX, destY);
                            canvas.concat(this.matrix);
                            canvas.drawBitmap(bitmap, this.srcRect, this.destRect, this.paint);
                            canvas.restore();
                        }
                    }
                }
            }

        }
    }

    /**
     * On each attach, every child is made visible and the layout fully opaque, resetting any
     * earlier visibility or alpha changes.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int childCount = this.getChildCount();
        for (int index = 0; childCount > index; ++index) {
            View child = this.getChildAt(index);
            if (child != null) {
                child.setVisibility(View.VISIBLE);
            }
        }

        this.setAlpha(1.0F);
    }


    /**
     * Copies the animator's current value into progress and invalidates so the tiles repaint on
     * every frame; the value is unboxed as a Float, so the animator must produce float values.
     */
    public static final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final AnimationLayout layout;

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            AnimationLayout target = this.layout;
            Object animatedValue = animation.getAnimatedValue();
            if (animatedValue == null) {
                throw new NullPointerException(StringCipher.decrypt(""));
            }
            target.progress =
                    (float) animatedValue;
            this.layout.invalidate();

        }

        public UpdateListener(AnimationLayout layout) {
            this.layout = layout;
        }
    }

    /**
     * On cancel, runs endCallback before release, so the callback still sees the bitmap before it
     * is recycled.
     */
    public static final class CancelListener implements Animator.AnimatorListener {
        public AnimationLayout layout;

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            Function1<? super AnimationLayout, Unit> callback = this.layout.endCallback;
            if (callback != null) {
                callback.invoke(this.layout);
            }

            this.layout.release();
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        public CancelListener(AnimationLayout layout) {
            this.layout = layout;
        }
    }

    /**
     * Normal-end counterpart of CancelListener, in the same order: callback first, then release.
     */
    public static final class EndListener implements Animator.AnimatorListener {
        public final AnimationLayout layout;

        @Override
        public void onAnimationEnd(Animator animation) {
            Function1<? super AnimationLayout, Unit> callback = this.layout.endCallback;
            if (callback != null) {
                callback.invoke(this.layout);
            }

            this.layout.release();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        public EndListener(AnimationLayout layout) {
            this.layout = layout;
        }
    }


    /**
     * Each constructor sets the same defaults: an empty grid config and a new camera, matrix,
     * paint and source rectangle.
     */
    public AnimationLayout(Context context) {
        super(context);
        this.grid = new UnlockAnimationConfig();
        this.camera = new Camera();
        this.matrix = new Matrix();
        this.paint = new Paint(7);
        this.srcRect = new Rect();
    }

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.grid = new UnlockAnimationConfig();
        this.camera = new Camera();
        this.matrix = new Matrix();
        this.paint = new Paint(7);
        this.srcRect = new Rect();
    }

    public AnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.grid = new UnlockAnimationConfig();
        this.camera = new Camera();
        this.matrix = new Matrix();
        this.paint = new Paint(7);
        this.srcRect = new Rect();
    }
}
