/*
 * Draws a finger image that slides down the view and then bounces up and down forever, as the
 * touch area of a fingerprint-style screen. The constructor reads the animEnabled attribute,
 * inflates the layout into this view and then tries to start the animation, deferring to the first
 * layout pass if the size isn't known yet. startAnimation runs only when the view is enabled for
 * animation, attached and has a nonzero size. Attach and detach switch the attached flag, and
 * detach cancels and drops the running AnimatorSet. Subviews are looked up through a per-id cache.
 */
package app.applocker.android.ui.lock.widget.fack;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.applocker.android.R;
import app.applocker.base.base.widget.common.SafeImageView;

import app.ads.StringCipher;

import java.util.HashMap;

public final class FingerprintFakeActiveView extends BaseFakeActiveView {

    /**
     * The running set, kept so that detach can cancel it; it is null before the first start and
     * after detach.
     */
    public AnimatorSet animatorSet;

    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; startAnimation does nothing
     * while it is false.
     */
    public boolean attached;

    /**
     * Created lazily on the first lookup and keyed by view id.
     */
    public HashMap viewCache;

    /**
     * Taken from the animEnabled XML attribute, with true as the default; when false,
     * startAnimation never builds an animator.
     */
    public boolean animEnabled = true;

    /**
     * The package is ignored by this view.
     */
    @Override
    public void setUnlockPkg(String str) {
    }

    public final void startAnimation() {
        if (animEnabled) {
            if (attached) {
                // Both bounds below come from real heights, so a view that hasn't been measured
                // yet is skipped.
                if (!(getWidth() == 0 || getHeight() == 0)) {
                    ImageView fingerView = (SafeImageView) findCachedView(R.id.iv_finger_down_up);
                    StringCipher.decrypt("");
                    float startY = fingerView.getY();
                    // topY is half the image height. With a view 600 tall and an image 100 tall,
                    // topY is 50 and bottomY is 600 - 100 - 50 = 450, leaving a gap of 50 above
                    // and below the image.
                    float topY = ((SafeImageView) findCachedView(R.id.iv_finger_down_up)).getHeight() * 0.5f;
                    float bottomY = (float) getHeight() - ((SafeImageView) findCachedView(R.id.iv_finger_down_up)).getHeight() - topY;
                    // Move the finger down once, then bounce it between bottom and top forever.
                    ValueAnimator dropFinger = ValueAnimator.ofFloat(startY, bottomY);
                    dropFinger.setDuration(500);
                    dropFinger.setInterpolator(new LinearInterpolator());
                    dropFinger.addUpdateListener(new DropYUpdateListener(this));
                    ValueAnimator returnFinger = ValueAnimator.ofFloat(bottomY, topY);
                    returnFinger.setDuration(1500);
                    returnFinger.setInterpolator(new LinearInterpolator());
                    returnFinger.setRepeatMode(ValueAnimator.REVERSE);
                    returnFinger.setRepeatCount(ValueAnimator.INFINITE);
                    // This delay matches the drop's 500 ms, so the endless bounce begins when the
                    // drop ends even though both are played together.
                    returnFinger.setStartDelay(500);
                    returnFinger.addUpdateListener(new ReturnYUpdateListener(this));
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(dropFinger, returnFinger);
                    AnimatorSet animatorSet3 = animatorSet;
                    if (animatorSet3 != null) {
                        animatorSet3.start();
                    }
                }
            }
        }
    }

    /**
     * Called last in the constructor. The animation starts at once if layout is already done;
     * otherwise a one-shot listener starts it after the next layout.
     */
    private final void setupSubviews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_fs_fingerprint_fake_active, this, true);
        if (isLaidOut() && !isLayoutRequested()) {
            startAnimation();
        } else {
            addOnLayoutChangeListener(new LayoutReadyListener(this));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAnimation();
    }

    /**
     * Cancelling here stops the infinite repeat from outliving the window. The next attach builds
     * a new set.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        AnimatorSet animatorSet2 = animatorSet;
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }
        animatorSet = null;
    }

    public FingerprintFakeActiveView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FingerprintFakeActiveView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The TypedArray has to be recycled once the flag is read.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.FSFakeActiveView, defStyleAttr, 0);
        animEnabled = attributes.getBoolean(R.styleable.FSFakeActiveView_animEnabled, true);
        attributes.recycle();
        setupSubviews(context);
    }

    /**
     * Returns the cached view for an id, or calls findViewById and stores the result. A null
     * result is stored too, but the next call looks it up again because only non-null entries are
     * returned.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public View getTouchHintView() {
        // The fingerprint hint image is what the base class gets as its hint view.
        return (SafeImageView) findCachedView(R.id.iv_finger_print_hint);
    }

    @Override
    public View getTouchAreaView() {
        // The whole view serves as the touch area.
        return this;
    }

    /**
     * Copies each animated value of the drop onto the finger image's Y position.
     */
    public static final class DropYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final FingerprintFakeActiveView owner;

        public DropYUpdateListener(FingerprintFakeActiveView fingerprintFakeActiveView) {
            this.owner = fingerprintFakeActiveView;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            ImageView findCachedView = (SafeImageView) this.owner.findCachedView(R.id.iv_finger_down_up);
            Object animatedValue = valueAnimator.getAnimatedValue();
            // A null animated value raises NullPointerException instead of moving the image.
            if (animatedValue != null) {
                findCachedView.setY(((Float) animatedValue).floatValue());
                return;
            }
            throw new NullPointerException(StringCipher.decrypt(""));
        }
    }

    /**
     * Does the same for the endless bounce, which writes to the same image as the drop.
     */
    public static final class ReturnYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final FingerprintFakeActiveView owner;

        public ReturnYUpdateListener(FingerprintFakeActiveView fingerprintFakeActiveView) {
            this.owner = fingerprintFakeActiveView;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            ImageView findCachedView = (SafeImageView) this.owner.findCachedView(R.id.iv_finger_down_up);
            Object animatedValue = valueAnimator.getAnimatedValue();
            if (animatedValue != null) {
                findCachedView.setY(((Float) animatedValue).floatValue());
                return;
            }
            throw new NullPointerException(StringCipher.decrypt(""));
        }
    }

    /**
     * Starts the animation once, after the first layout change.
     */
    public static final class LayoutReadyListener implements View.OnLayoutChangeListener {
        public final FingerprintFakeActiveView owner;

        public LayoutReadyListener(FingerprintFakeActiveView fingerprintFakeActiveView) {
            this.owner = fingerprintFakeActiveView;
        }

        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The listener is removed before starting, so later layout passes don't start the
            // animation again.
            view.removeOnLayoutChangeListener(this);
            this.owner.startAnimation();
        }
    }
}
