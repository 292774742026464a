/*
 * Drives one ring of a CircularProgressDrawable from a ValueAnimator: on every frame the animated
 * fraction first sets the ring's colour, then its transformation, and then the drawable asks to be
 * redrawn.
 */
package ui.progress;

import android.animation.ValueAnimator;

public class RingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	public final CircularProgressDrawable drawable;
	public final CircularProgressDrawable.Ring ring;

	public RingUpdateListener(CircularProgressDrawable drawable,
	                          CircularProgressDrawable.Ring ring) {
		this.drawable = drawable;
		this.ring = ring;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The unboxing cast expects the animator to produce floats; a ValueAnimator built with
		// ofInt would throw ClassCastException here.
		float progress = (float) animation.getAnimatedValue();
		drawable.updateColor(progress, ring);
		drawable.applyTransformation(progress, ring, false);
		drawable.invalidateSelf();
	}
}
