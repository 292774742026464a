/*
 * Animator callbacks for CircularProgressDrawable. Each start zeroes the cycle count. Each repeat
 * fixes the finished cycle into the ring's snapshot, advances the color, and then either moves
 * from the closing pass to the regular cycle or counts one more cycle.
 */
package ui.progress;

import android.animation.Animator;

public class RingAnimatorListener implements Animator.AnimatorListener {
	public final CircularProgressDrawable drawable;
	public final CircularProgressDrawable.Ring ring;

	public RingAnimatorListener(CircularProgressDrawable drawable,
                         CircularProgressDrawable.Ring ring) {
		this.drawable = drawable;
		this.ring = ring;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		drawable.rotationCount = 0.0f;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// do nothing
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// do nothing
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		drawable.applyTransformation(1.0f, ring, true);
		ring.startTrim = ring.ringStart;
		ring.endTrim = ring.ringEnd;
		ring.startAngle = ring.ringRotation;
		ring.setColorIndex((ring.colorIndex + 1) % ring.colors.length);

		if (drawable.finishing) {
			// finished closing the last ring; go into progress mode
			drawable.finishing = false;
			// The animation restarts with the 1332 ms duration; the restart fires
			// onAnimationStart, which zeroes rotationCount.
			animation.cancel();
			animation.setDuration(1332);
			animation.start();
			ring.setShowArrow(false);
		} else {
			drawable.rotationCount += 1;
		}
	}
}
