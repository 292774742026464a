/*
 * Draws an indeterminate progress ring: an arc with an optional arrowhead whose length, rotation
 * and color follow a repeating 0-to-1 ValueAnimator. applyTransformation turns a progress value
 * into Ring fields, and draw reads them. At each repeat, RingAnimatorListener snapshots the ring
 * as the base of the next cycle. Ring trims and rotation are fractions of a turn, while the
 * drawable's own rotation is in degrees. start runs either a short closing pass or the regular
 * cycle, and stop zeroes everything.
 */
package ui.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Objects;

public class CircularProgressDrawable extends Drawable implements Animatable {
	public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
	public static final Interpolator MATERIAL_INTERPOLATOR = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
	/**
	 * With one color, the next index (i + 1) % 1 is always 0, so the ring stays black.
	 */
	public static final int[] COLORS = {Color.BLACK};

	public Resources resources;

	public final Ring ring;

	/**
	 * A whole-canvas rotation in degrees, applied in draw on top of the ring's own rotation.
	 */
	public float rotation;
	public Animator animator;
	/**
	 * True during the pass that closes an arc already visible at start; RingAnimatorListener
	 * clears it at the next repeat.
	 */
	public boolean finishing;
	/**
	 * Counts the regular cycles since the animator last started; each one adds 216 degrees to
	 * rotation.
	 */
	public float rotationCount;

	public CircularProgressDrawable(Context context) {
		this.resources = Objects.requireNonNull(context).getResources();

		ring = new Ring();
		// colors must be set before setColorIndex, which reads colors[index].
		ring.colors = COLORS;
		ring.setColorIndex(0);
		ring.strokeWidth = 2.5f;
		ring.paint.setStrokeWidth(2.5f);
		invalidateSelf();

		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.addUpdateListener(new RingUpdateListener(this, ring));
		// The animator runs until cancelled and restarts at 0 each cycle, so the repeat listener
		// fires once per cycle.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setRepeatMode(ValueAnimator.RESTART);
		animator.setInterpolator(LINEAR_INTERPOLATOR);
		animator.addListener(new RingAnimatorListener(this, ring));
		this.animator = animator;
	}

	public void applyTransformation(float progress, Ring ring, boolean fromUser) {
		if (finishing) {
			updateColor(progress, ring);
			// Rotation heads for the next whole turn: startAngle 0.3 gives floor(0.3 / 0.8) + 1 =
			// 1, so ringRotation moves from 0.3 to 1.0.
			float targetCircles = (float) (Math.floor(ring.startAngle / MAX_PROGRESS_ARC) + 1f);
			// The arc start moves up to endTrim minus 0.01, shrinking the arc to its minimum while
			// its end stays fixed.
			float boundedTrim = ring.startTrim + (ring.endTrim - MIN_PROGRESS_ARC - ring.startTrim)
					* progress;
			ring.ringStart = boundedTrim;
			ring.ringEnd = ring.endTrim;
			ring.ringRotation = ring.startAngle + ((targetCircles - ring.startAngle)
					* progress);
		} else {
			// A frame at exactly 1 is skipped unless forced, so the cycle's end state is applied
			// once, by the repeat listener.
			if (progress != 1.0f || fromUser) {
				float startingRotation = ring.startAngle;
				float startTrim, endTrim;

				if (progress < 0.5f) {
					// Expansion occurs on the first half of the animation
					startTrim = ring.startTrim;
					// endTrim grows from startTrim + 0.01 to startTrim + 0.80 over the first half.
					endTrim = MATERIAL_INTERPOLATOR.getInterpolation(progress / 0.5f) * SHRINK_OFFSET
							+ MIN_PROGRESS_ARC + startTrim;
				} else {
					// Shrinking occurs on the second half of the animation
					endTrim = ring.startTrim + SHRINK_OFFSET;
					// endTrim holds at startTrim + 0.79 while the start catches up. At progress
					// 0.5 the arc is 0.80 long, and at 1 it is 0.01 long, so each cycle advances
					// the start by 0.78 of a turn.
					startTrim = endTrim - ((1.0f - MATERIAL_INTERPOLATOR
							.getInterpolation((progress - 0.5f) / 0.5f)) * SHRINK_OFFSET + MIN_PROGRESS_ARC);
				}

				float rotation = 0.20999998f * progress + startingRotation;
				// rotationCount 2 at progress 0.5 gives 2.5 * 216 = 540 degrees.
				float groupRotation = (progress + rotationCount) * 216.0f;

				// Build the new size and rotation
				ring.ringStart = startTrim;
				ring.ringEnd = endTrim;
				ring.ringRotation = rotation;
				this.rotation = groupRotation;
			}
		}
	}

	/**
	 * Converts dp to px with the display density. At density 2, radius 7.5 becomes 15, stroke 2.5
	 * becomes 5, and a 10 by 5 arrow becomes 20 by 10, with arrow sizes truncated to int.
	 */
	public final void setSizes(float centerRadius, float strokeWidth, float arrowWidth,
	                      float arrowHeight) {
		Ring ring = this.ring;
		float screenDensity = resources.getDisplayMetrics().density;
		strokeWidth *= screenDensity;
		centerRadius *= screenDensity;
		arrowWidth *= screenDensity;
		arrowHeight *= screenDensity;
		ring.strokeWidth = strokeWidth;
		ring.paint.setStrokeWidth(strokeWidth);
		ring.centerRadius = centerRadius;
		ring.setColorIndex(0);
		ring.arrowWidth = (int) (arrowWidth);
		ring.arrowHeight = (int) (arrowHeight);
	}

	/**
	 * The color stays on the current entry for three quarters of the progress, then blends toward
	 * the next entry: progress 0.875 gives colorProgress 0.5. Only the closing branch of
	 * applyTransformation calls this.
	 */
	public void updateColor(float progress, Ring ring) {
		// Calculate the color for the start of this circle.
		int startColorVal;
		if (progress > COLOR_START_DELAY_OFFSET) {
			// We are past the start color delay, start transitioning to the next color.
			float colorProgress = (progress - COLOR_START_DELAY_OFFSET) / (1.0f
					- COLOR_START_DELAY_OFFSET);
			startColorVal = intEval(colorProgress,
					ring.colors[ring.colorIndex],
					ring.colors[(ring.colorIndex + 1) % ring.colors.length]);
		} else {
			startColorVal = ring.colors[ring.colorIndex];
		}
		ring.color = startColorVal;
	}

	/**
	 * Blends each ARGB channel linearly and truncates the result. From 0xFF000000 to 0xFFFFFFFF at
	 * 0.5, each color channel becomes (int) 127.5 = 127, giving 0xFF7F7F7F.
	 */
	private int intEval(float fraction, int startValue, int endValue) {
		final int startA = (startValue >> 24) & 0xff;
		final int startR = (startValue >> 16) & 0xff;
		final int startG = (startValue >> 8) & 0xff;
		final int startB = startValue & 0xff;
		final int endA = (endValue >> 24) & 0xff;
		final int endR = (endValue >> 16) & 0xff;
		final int endG = (endValue >> 8) & 0xff;
		final int endB = endValue & 0xff;
		int a = (int) ((startA + (int) (fraction * (endA - startA))) << 24);
		int r = (int) ((startR + (int) (fraction * (endR - startR))) << 16);
		int g = (int) ((startG + (int) (fraction * (endG - startG))) << 8);
		int b = (startB + (int) (fraction * (endB - startB)));
		return a | r | g | b;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		canvas.save();
		canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
		Ring ring = this.ring;
		final RectF arcBounds = ring.bounds;
		float arcRadius = ring.centerRadius + ring.strokeWidth / 2;
		// A non-positive centerRadius fits the ring to the bounds: 48 by 48 bounds with a 5 px
		// stroke and no arrow give 24 - 2.5 = 21.5.
		if (ring.centerRadius <= 0) {
			// If centerRadius is not set, base radius on size of bounds.
			arcRadius = Math.min(bounds.width(), bounds.height()) / 2f
					- Math.max((ring.arrowWidth * ring.arrowScale / 2f), ring.strokeWidth / 2f);
		}
		arcBounds.set(bounds.centerX() - arcRadius, bounds.centerY() - arcRadius,
				bounds.centerX() + arcRadius, bounds.centerY() + arcRadius);
		float startAngle = (ring.ringStart + ring.ringRotation) * 360;
		float endAngle = (ring.ringEnd + ring.ringRotation) * 360;
		final float sweepAngle = endAngle - startAngle;

		ring.paint.setColor(ring.color);
		ring.paint.setAlpha(ring.alpha);

		// Draw the background first
		float inset = ring.strokeWidth / 2f;
		// The inset keeps the center circle inside the stroke. It is reversed right after, because
		// the same RectF then serves the arc and the arrow.
		arcBounds.inset(inset, inset);
		canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2f,
				ring.centerPaint);
		// Back to normal bounds
		arcBounds.inset(-inset, -inset);

		// Draw progress
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, ring.paint);
		drawTriangle(canvas, startAngle, sweepAngle, arcBounds);
		// Restore the canvas
		canvas.restore();
	}

	/**
	 * Reuses one Path across frames. The triangle is built at the origin and moved to the circle's
	 * right edge at angle 0. The canvas is then turned to the arc's end angle, so the arrow sits
	 * where the arc stops.
	 */
	private void drawTriangle(Canvas c, float startAngle, float sweepAngle, RectF bounds) {
		Ring ring = this.ring;
		if (ring.showArrow) {
			if (ring.arrowPath == null) {
				ring.arrowPath = new Path();
				ring.arrowPath.setFillType(Path.FillType.EVEN_ODD);
			} else {
				ring.arrowPath.reset();
			}
			// Place the triangle on the outer edge of the arc, centered on the arc's stroke.
			float radius = Math.min(bounds.width(), bounds.height()) / 2f;
			float halfArrowWidth = ring.arrowWidth * ring.arrowScale / 2f;

			ring.arrowPath.moveTo(0, 0);
			ring.arrowPath.lineTo(ring.arrowWidth * ring.arrowScale, 0);
			ring.arrowPath.lineTo((ring.arrowWidth * ring.arrowScale / 2), (ring.arrowHeight
					* ring.arrowScale));
			ring.arrowPath.offset(bounds.centerX() + radius - halfArrowWidth,
					ring.strokeWidth / 2f + bounds.centerY());
			ring.arrowPath.close();
			// draw a triangle
			ring.arrowPaint.setColor(ring.color);
			ring.arrowPaint.setAlpha(ring.alpha);

			c.save();
			c.rotate(startAngle + sweepAngle, bounds.centerX(), bounds.centerY());
			c.drawPath(ring.arrowPath, ring.arrowPaint);
			c.restore();
		}
	}

	@Override
	public int getAlpha() {
		return ring.alpha;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		ring.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		// The filter is set on the arc paint only, not on the arrow paint.
		ring.paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public boolean isRunning() {
		return animator.isRunning();
	}

	@Override
	public void start() {
		// Cancelling first stops the old progress from carrying on; the values currently drawn
		// become the new snapshot.
		animator.cancel();
		ring.startTrim = ring.ringStart;
		ring.endTrim = ring.ringEnd;
		ring.startAngle = ring.ringRotation;

		// Already showing some part of the ring
		if (ring.endTrim != ring.startTrim) {
			// An arc is visible, so a 666 ms closing pass runs first; the repeat listener then
			// switches to the 1332 ms cycle.
			finishing = true;
			animator.setDuration(666);
			animator.start();
		} else {
			// No minimum is shown, use regular animation
			ring.setColorIndex(0);
			ring.startTrim = 0f;
			ring.endTrim = 0f;
			ring.startAngle = 0f;
			// Clear out the other ring values.
			ring.ringStart = 0f;
			ring.ringEnd = 0f;
			ring.ringRotation = 0f;

			animator.setDuration(1332);
			animator.start();
		}
	}

	@Override
	public void stop() {
		// Zeroing every trim makes the next start take the regular path instead of the closing
		// pass.
		animator.cancel();
		rotation = 0;
		ring.setShowArrow(false); // Make sure to hide any arrow
		ring.setColorIndex(0);
		ring.startTrim = 0f;
		ring.endTrim = 0f;
		ring.startAngle = 0f;
		// Clear out the other ring values.
		ring.ringStart = 0f;
		ring.ringEnd = 0f;
		ring.ringRotation = 0f;
		invalidateSelf();
	}


	static final float MAX_PROGRESS_ARC = .8f;
	static final float MIN_PROGRESS_ARC = .01f;
	private static final float COLOR_START_DELAY_OFFSET = 0.75f;
	private static final float SHRINK_OFFSET = 0.79f;
	private static final float DEFAULT_CENTER_RADIUS_SMALL = 7.5f;


	/**
	 * startTrim, endTrim and startAngle are the snapshot taken at the start of a cycle. ringStart,
	 * ringEnd and ringRotation are the values draw uses.
	 */
	public static class Ring {
		public final RectF bounds = new RectF();
		public int[] colors;
		public int colorIndex;
		public float startTrim;
		public float endTrim;
		public float startAngle;
		public float ringStart;
		public float ringEnd;
		public float ringRotation;
		public float strokeWidth = 5.0f;
		public Path arrowPath;
		public final Paint paint = new Paint();
		public final Paint arrowPaint = new Paint();
		public final Paint centerPaint = new Paint();
		public int arrowWidth;
		public int arrowHeight;
		public int color;
		public float arrowScale = 1.0f;
		public float centerRadius;
		public boolean showArrow;
		public int alpha = 255;

		public Ring() {
			paint.setStrokeCap(Paint.Cap.SQUARE);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);

			arrowPaint.setStyle(Paint.Style.FILL);
			arrowPaint.setAntiAlias(true);

			centerPaint.setColor(Color.TRANSPARENT);
		}

		/**
		 * Selects the current color from the colors array.
		 *
		 * @param index the index into the colors array.
		 */
		public void setColorIndex(int index) {
			// There is no bounds check, so colors must be non-null and index must lie within it.
			colorIndex = index;
			color = colors[colorIndex];
		}

		/**
		 * @param show Set to true to show the arrow head on the progress ring.
		 */
		public void setShowArrow(boolean show) {
			if (showArrow != show) {
				showArrow = show;
			}
		}
	}

	/**
	 * 0 selects the large preset: radius 11, stroke 3 and a 12 by 6 arrow. Any other value, such
	 * as 1, selects the small preset: radius 7.5, stroke 2.5 and a 10 by 5 arrow.
	 */
	public void setSize(int size) {
		float calcStrokeWidth;
		float calcArrowWidth;
		float calcArrowHeight;
		if (size == 0) { // LARGE

			calcStrokeWidth = 3;
			calcArrowWidth = 12;
			calcArrowHeight = 6;

			setSizes(11f, calcStrokeWidth, calcArrowWidth,
					calcArrowHeight);


		} else { // SMALL

			calcStrokeWidth = 2.5f;
			calcArrowWidth = 10;
			calcArrowHeight = 5;

			setSizes(DEFAULT_CENTER_RADIUS_SMALL, calcStrokeWidth,
					calcArrowWidth, calcArrowHeight);


		}
		invalidateSelf();
	}
}
