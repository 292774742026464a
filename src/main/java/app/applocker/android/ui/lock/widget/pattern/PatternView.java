/*
 * Pattern view that resets its proxy drawer when it is detached from its window, and swallows
 * anything the reset throws.
 */
package app.applocker.android.ui.lock.widget.pattern;

import android.content.Context;
import android.util.AttributeSet;

import app.security.pattern.PatternController;
import app.security.pattern.PatternDrawer;

public final class PatternView extends BasePatternView {

	public PatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		PatternController proxy = getProxy();
		if (proxy != null) {
			// The cast sits outside the try, so a proxy that is not a PatternDrawer throws
			// ClassCastException here rather than being ignored.
			PatternDrawer drawer = (PatternDrawer) proxy;
			try {
				drawer.reset();
			} catch (Throwable ignore) { }
		}
	}
}
