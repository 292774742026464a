/*
 * Wraps a view and a two-int action as a no-argument Kotlin function. Each invoke reads the view's
 * size at that moment, not at construction.
 */
package app.ui.util;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Hands the view's current width and height to the action. */
public final class ViewSizeLambda implements Function0<Unit> {

    public final View view;
    public final Function2<? super Integer, ? super Integer, Unit> action;

    public ViewSizeLambda(View view, Function2<? super Integer, ? super Integer, Unit> action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public Unit invoke() {
        // Before the view is laid out, both values are 0, so an early invoke hands 0 and 0 to the
        // action.
        action.invoke(view.getWidth(), view.getHeight());
        return Unit.INSTANCE;
    }
}
