package app.home.listener;

import app.applocker.android.ui.main.activity.MyHomeActivity;

import io.reactivex.functions.Predicate;

// Predicate that lets values through only while the activity is not in the background
public final class NotBusyPredicate implements Predicate {
    public final MyHomeActivity activity;

    public NotBusyPredicate(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Object value) {
        return !activity.inBackground;
    }
}
