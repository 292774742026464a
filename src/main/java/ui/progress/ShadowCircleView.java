/*
 * A round ImageView whose background is an oval ShapeDrawable in the given color, raised by 4 dp
 * of elevation. It forwards view animation start and end to an optional listener.
 * setBackgroundColor recolors the oval instead of replacing it.
 */
package ui.progress;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

public class ShadowCircleView extends ImageView {
	public int shadowWidth;
	public Animation.AnimationListener animationListener;

	public ShadowCircleView(Context context, int color) {
		super(context);
		// At density 3, elevation is 12 px and shadowWidth is (int) 10.5 = 10.
		float density = getContext().getResources().getDisplayMetrics().density;
		float elevation = 4 * density;
		shadowWidth = (int) (3.5f * density);

		ShapeDrawable circle = new ShapeDrawable(new OvalShape());
		setElevation(elevation);
		circle.getPaint().setColor(color);
		setBackground(circle);
	}

	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		if (animationListener != null) {
			animationListener.onAnimationEnd(getAnimation());
		}
	}

	@Override
	public void onAnimationStart() {
		super.onAnimationStart();
		if (animationListener != null) {
			animationListener.onAnimationStart(getAnimation());
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setBackgroundColor(int color) {
		// If the background is no longer a ShapeDrawable, the call does nothing.
		if (getBackground() instanceof ShapeDrawable) {
			((ShapeDrawable) getBackground()).getPaint().setColor(color);
		}
	}

}
