package app.home.listener;

import app.applocker.android.ui.main.activity.MyHomeActivity;

import io.reactivex.functions.Predicate;

// Predicate that gates interval ticks while the activity is in the background
public final class NotBusyLongPredicate implements Predicate {
    public final MyHomeActivity activity;

    public NotBusyLongPredicate(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Object value) {
        return !activity.inBackground;
    }
}
