/*
 * Installs its own PatternDrawer as the view's proxy with white lines. It then sets the
 * controller's touching flag on and its stealth mode off while the view is built.
 */
package app.applocker.android.ui.lock.widget.pattern;

import android.content.Context;
import android.util.AttributeSet;

import app.security.pattern.PatternController;
import app.security.pattern.PatternDrawer;

public final class DefPatternView extends BasePatternView {

	public DefPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		{
			final PatternDrawer drawer = new PatternDrawer(this); {
				final int clz_WHITE = 0xFFFFFFFF;
				drawer.lineColor = clz_WHITE;
				drawer.linePaint.setColor(clz_WHITE);
			}
			setProxy(drawer);
		}
		
		{
			// Each flag block reads the controller back through getProxy after setProxy, and skips
			// the change if none is set.
			final PatternController bean = getProxy();
			if (bean != null) {
				bean.touching = true;
			}
		}
		
		{
			final PatternController bean = getProxy();
			if (bean != null) {
				bean.inStealthMode = false;
			}
		}
	}
}
