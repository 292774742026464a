/*
 * Base for detail views that take focus, swallow every touch and turn a released back key into a
 * call to the doOnClickBack callback. The constructor runs initView, which sets up focus, the key
 * listener and the touch listener; performBack can also be called directly to trigger the same
 * callback.
 */
package app.applocker.android.ui.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.applocker.base.base.widget.common.BaseFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

abstract public class BaseDetailView extends BaseFrameLayout implements View.OnKeyListener {

    public HashMap viewCache5;
    public Function1<? super BaseDetailView, Unit> doOnClickBack;

    public BaseDetailView(Context context) {
        super(context);
        initView();
    }

    /**
     * Looks up a child by id once and caches it in a map created on first use; when the id is not
     * found, null is stored and the lookup is repeated on every call.
     */
    @Override
    public View getCachedView(int id) {
        if (viewCache5 == null) {
            viewCache5 = new HashMap();
        }

        View view5 = (View) viewCache5.get(id);

        if (view5 == null) {
            view5 = findViewById(id);
            viewCache5.put(id, view5);
        }

        return view5;
    }

    /**
     * Focus in touch mode is requested so that key events, including back, reach onKey, and the
     * shared touch listener consumes every touch so that none falls through to views behind.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initView() {
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(this);
        setOnTouchListener(ConsumeTouchListener.instance);
    }

    public Function1<? super BaseDetailView, Unit> getDoOnClickBack() {
        return doOnClickBack;
    }

    /**
     * 点击了返回操作
     */
    public void performBack() {
        Function1<? super BaseDetailView, Unit> doOnClickBack = getDoOnClickBack();
        if (doOnClickBack != null) {
            Unit unit = doOnClickBack.invoke(BaseDetailView.this);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of back triggers performBack; the matching key-down and all other keys
        // return false and pass on.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            performBack();
            return true;
        }
        return false;
    }

    public void setDoOnClickBack(Function1<? super BaseDetailView, Unit> doOnClickBack) {
        this.doOnClickBack = doOnClickBack;
    }

    public void setTopLayer(boolean topLayer) {
    }

    /**
     * Stateless listener that returns true for every touch, so one shared instance serves all
     * views.
     */
    public static final class ConsumeTouchListener implements View.OnTouchListener {

        public static final ConsumeTouchListener instance = new ConsumeTouchListener();

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
}
