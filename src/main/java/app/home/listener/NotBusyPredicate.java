package app.home.listener;

import app.applocker.android.ui.main.activity.MyHomeActivity;

// Predicate that lets values through only while the activity is not in the background
public final class NotBusyPredicate implements h.a.p.g_2 {
    public final MyHomeActivity activity;

    public NotBusyPredicate(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean a(Object value) {
        Boolean flag = (Boolean) value;
        return !activity.inBackground;
    }
}
