/*
 * Frame layout that takes every touch away from its children and reports each event through
 * doOnTouchEvent.
 */
package app.applocker.android.ui.common.widget.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HoldFrameLayout extends FrameLayout {


    public final Function0<Unit> getDoOnTouchEvent() {
        return this.doOnTouchEvent;
    }



    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent event) {
        Function0<Unit> callback = this.doOnTouchEvent;
        if (callback != null) {
            callback.invoke();
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    public final void setDoOnTouchEvent(Function0<Unit> doOnTouchEvent) {
        this.doOnTouchEvent = doOnTouchEvent;
    }



    public HoldFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoldFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Optional; while it is null, touches are still consumed but nothing runs.
     */
    public Function0<Unit> doOnTouchEvent;
}
