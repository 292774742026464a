/*
 * Draws one keypad key and reacts to touch with a short animation. onTouchEvent starts a 100 ms
 * value animation from 0.9 to 1.2 on press and one from 1.2 to 0.9 on release or cancel,
 * cancelling whichever is running first. Both listeners only invalidate the view, so each frame
 * redraws the key without reading the animated value. onDraw picks what to draw from the number
 * field: a digit as centered white text, or a bitmap for the values 10 and 11.
 */
package app.applocker.android.ui.lock.widget.number;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageButton;

import app.applocker.android.R;

import app.ads.StringCipher;

public final class NumberButton extends AppCompatImageButton {

    /**
     * Holds the current press or release animator so the next touch can cancel it before replacing
     * it.
     */
    public ValueAnimator animator;

    public Paint paint;

    /**
     * Set and read only through its accessors.
     */
    public Bitmap bgBitmap;

    /**
     * Chooses what onDraw draws: values up to 9 appear as text, 10 and 11 as bitmaps, and anything
     * else draws nothing beyond the base button.
     */
    public int number;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // A new press cancels any animation still running, so two animators never invalidate the
        // view at once.
        if (action == MotionEvent.ACTION_DOWN) {
            ValueAnimator valueAnimator = animator;
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            animator = ValueAnimator.ofFloat(0.9f, 1.2f);
            ValueAnimator valueAnimator2 = animator;
            if (valueAnimator2 != null) {
                valueAnimator2.setDuration(100);
            }
            ValueAnimator valueAnimator3 = animator;
            if (valueAnimator3 != null) {
                valueAnimator3.setInterpolator(new AccelerateDecelerateInterpolator());
            }
            ValueAnimator valueAnimator4 = animator;
            if (valueAnimator4 != null) {
                valueAnimator4.addUpdateListener(new PressScaleListener(this));
            }
            ValueAnimator valueAnimator5 = animator;
            if (valueAnimator5 != null) {
                valueAnimator5.start();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            animateRelease();
        }
        // The base handling still runs, so clicks and the pressed state work as usual.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Also reachable from outside the touch path. It cancels the current animator before starting
     * the reverse one.
     */
    public final void animateRelease() {
        ValueAnimator valueAnimator = animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        animator = ValueAnimator.ofFloat(1.2f, 0.9f);
        ValueAnimator valueAnimator2 = animator;
        if (valueAnimator2 != null) {
            valueAnimator2.setDuration(100);
        }
        ValueAnimator valueAnimator3 = animator;
        if (valueAnimator3 != null) {
            valueAnimator3.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        ValueAnimator valueAnimator4 = animator;
        if (valueAnimator4 != null) {
            valueAnimator4.addUpdateListener(new ReleaseScaleListener(this));
        }
        ValueAnimator valueAnimator5 = animator;
        if (valueAnimator5 != null) {
            valueAnimator5.start();
        }
    }

    public final Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public final int getNumber() {
        return number;
    }

    public NumberButton(Context context) {
        super(context);
        // Only the white 80 px text paint is kept in a field; it is used for both digits and
        // bitmaps.
        Paint paint2 = new Paint(7);
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        this.paint = new Paint();
        this.paint.setTextSize(80.0f);
        this.paint.setColor(-1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String string;
        Resources resources;
        int i;
        super.onDraw(canvas);
        int i2 = this.number;
        // Any value up to 9, negative ones included, is drawn as its decimal text.
        if (i2 <= 9) {
            String valueOf = String.valueOf(i2);
            Rect rect = new Rect();
            this.paint.getTextBounds(valueOf, 0, valueOf.length(), rect);
            // The text is centered from its measured bounds with integer division. In a 200×200
            // key with bounds 40×60, x is 80 and the baseline is 130, so the glyph spans 70 to
            // 130.
            canvas.drawText(valueOf, (float)((this.getWidth() - rect.width()) / 2), (float)((this.getHeight() + rect.height()) / 2), this.paint);
            return;
        } else if (i2 == 10) {
            string = this.getResources().getString(R.string.fs_label_number_0);
            resources = this.getResources();
            i = R.mipmap.bg_number_0;
        } else if (i2 == 11) {
            string = this.getResources().getString(R.string.fs_label_number_del);
            resources = this.getResources();
            i = R.mipmap.ic_number_del;
        } else {
            return;
        }
        // The bitmap is decoded on each draw of a key showing 10 or 11.
        Bitmap decodeResource = BitmapFactory.decodeResource(resources, i);
        int width = decodeResource.getWidth();
        int height = decodeResource.getHeight();
        // The bitmap is centered horizontally and pushed down by a fifth of the spare height. A
        // 100 px bitmap in a 200 px key gets top 20.
        canvas.drawBitmap(decodeResource, (float)((this.getWidth() - width) / 2), (float)((this.getHeight() - height) / 5), this.paint);
    }

    public final void setBgBitmap(Bitmap bitmap) {
        this.bgBitmap = bitmap;
    }

    public final void setNumber(int i) {
        this.number = i;
    }

    public NumberButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NumberButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Paint paint2 = new Paint(7);
        Rect rect = new Rect();
        Rect rect2 = new Rect();
        // Same paint setup as the one-argument constructor: 80 px text in -1, which is opaque
        // white.
        this.paint = new Paint();
        this.paint.setTextSize(80.0f);
        this.paint.setColor(-1);
    }

    /**
     * Invalidates the key on each frame of the release animation; the animated value is read but
     * not applied.
     */
    public static final class ReleaseScaleListener implements ValueAnimator.AnimatorUpdateListener {
        public final NumberButton owner;

        public ReleaseScaleListener(NumberButton numberButton) {
            this.owner = numberButton;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            Object animatedValue = valueAnimator.getAnimatedValue();
            if (animatedValue != null) {
                ((Float) animatedValue).floatValue();
                this.owner.invalidate();
                return;
            }
            // A null animated value raises NullPointerException instead of redrawing.
            throw new NullPointerException(StringCipher.decrypt(""));
        }
    }

    /**
     * Invalidates the key on each frame of the press animation.
     */
    public static final class PressScaleListener implements ValueAnimator.AnimatorUpdateListener {
        public final NumberButton owner;

        public PressScaleListener(NumberButton numberButton) {
            this.owner = numberButton;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            Object animatedValue = valueAnimator.getAnimatedValue();
            if (animatedValue != null) {
                ((Float) animatedValue).floatValue();
                this.owner.invalidate();
                return;
            }
            throw new NullPointerException(StringCipher.decrypt(""));
        }
    }
}
