package app.home.listener;

import app.applocker.android.ui.main.activity.MyHomeActivity;

// Predicate that gates interval ticks while the activity is in the background
public final class NotBusyLongPredicate implements h.a.p.g_2 {
    public final MyHomeActivity activity;

    public NotBusyLongPredicate(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean a(Object value) {
        Long tick = (Long) value;
        return !activity.inBackground;
    }
}
