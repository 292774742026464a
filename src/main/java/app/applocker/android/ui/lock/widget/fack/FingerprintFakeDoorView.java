/*
 * Builds a fake door screen from a layout holding a top mask, a bottom mask and a fingerprint
 * animation view, and gives the base class those children through its getters. In setupSubviews,
 * this view is set as the touch listener of all three children. Children are found through a
 * lazily created per-id cache.
 */
package app.applocker.android.ui.lock.widget.fack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.applocker.android.R;

import java.util.HashMap;

public final class FingerprintFakeDoorView extends BaseFakeDoorView {

    public HashMap viewCache25;

    @Override
    public View getBottomView() {
        return getCachedView(R.id.v_bottom_mask);
    }

    @Override
    public BaseFakeActiveView getActiveView() {
        // getActiveView and getTouchView both return the same fingerprint child.
        return (FingerprintFakeActiveView) getCachedView(R.id.v_finger_touch_animator);
    }

    @Override
    public View getTouchView() {
        return (FingerprintFakeActiveView) getCachedView(R.id.v_finger_touch_animator);
    }

    @Override
    public View getTopView() {
        return getCachedView(R.id.v_top_mask);
    }

    /**
     * Has to run after super, because the children exist only once the layout has been inflated.
     */
    private final void setupSubviews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_finger_print_fake_door, this, true);
        getCachedView(R.id.v_top_mask).setOnTouchListener(this);
        getCachedView(R.id.v_bottom_mask).setOnTouchListener(this);
        ((FingerprintFakeActiveView) getCachedView(R.id.v_finger_touch_animator)).setOnTouchListener(this);
    }

    /**
     * Returns the cached child, or calls findViewById and caches the result; a null result is
     * looked up again on later calls.
     */
    @Override
    public View getCachedView(int i) {
        if (viewCache25 == null) {
            viewCache25 = new HashMap();
        }
        View view = (View) viewCache25.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        viewCache25.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public FingerprintFakeDoorView(Context context) {
        super(context);
        setupSubviews(context);
    }

    public FingerprintFakeDoorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupSubviews(context);
    }
}
