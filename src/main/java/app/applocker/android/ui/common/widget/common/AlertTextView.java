/*
 * Text view that can show a filled dot in its top-right corner, with its colour and diameter read
 * from styled attributes. setShowHot toggles the dot and redraws, and the right padding is set to
 * the dot size so that text stays clear of it.
 */
package app.applocker.android.ui.common.widget.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewKt;

import app.applocker.android.R;

public final class AlertTextView extends AppCompatTextView {
    public final Paint paint;
    public boolean showHot;
    public int hotSize;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.showHot) {
            // dot in the top-right corner
            int width = this.getWidth();
            // The circle touches the top and right edges: width 200 and hotSize 16 give radius 8,
            // centred at (192, 8).
            float radius = this.hotSize * 0.5F;
            canvas.drawCircle((float) width - radius, radius, radius, this.paint);
        }

    }

    public final void setShowHot(boolean showHot) {
        this.showHot = showHot;
        this.invalidate();
    }

    public AlertTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(7);
        Resources.Theme theme = context.getTheme();
        int[] styleableAttrs = R.styleable.AlertTextView;
        TypedArray array = theme.obtainStyledAttributes(attrs, styleableAttrs, defStyleAttr, 0);
        // Attribute index 0 is the dot colour and index 1 its size in pixels; when unset, they
        // default to a transparent colour and zero size.
        int color = array.getColor(0, 0);
        this.hotSize = array.getDimensionPixelSize(1, 0);
        array.recycle();
        this.paint.setColor(color);
        this.paint.setStyle(Style.FILL);
        // Replaces any right padding from the layout with hotSize, while left, top and bottom keep
        // their current values.
        ViewKt.updatePadding(this, getPaddingLeft(), getPaddingTop(), this.hotSize, getPaddingBottom());
    }

    public AlertTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
