/*
 * Runs an action once, after the first global layout of a view, and unregisters itself.
 */
package app.ui.util;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class OnceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final Function0<?> action;

    public OnceLayoutListener(View view, Function0<?> action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before the action runs, so a layout triggered by the action cannot invoke it a
        // second time.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        action.invoke();
    }

}
