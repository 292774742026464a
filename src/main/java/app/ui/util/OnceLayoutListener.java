package app.ui.util;

import android.view.View;
import android.view.ViewTreeObserver;

import i.j.a.a;

public final class OnceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final View view;
    public final a action;

    public OnceLayoutListener(View view, a action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        action.invoke();
    }

}
