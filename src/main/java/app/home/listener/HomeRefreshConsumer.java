/*
 * Last step of the periodic ad refresh chain: on each value it asks the activity's HomeAdapter to
 * load a native ad with argument 1.
 */
package app.home.listener;

import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.home.adapter.HomeAdapter;

import io.reactivex.functions.Consumer;

// Consumer that tells the home adapter to load a native ad
public final class HomeRefreshConsumer implements Consumer {
    public final MyHomeActivity activity;

    public HomeRefreshConsumer(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        HomeAdapter adapter = activity.adapter;
        // A null adapter is skipped, so a tick does nothing.
        if (adapter != null) {
            adapter.loadNativeAd(1);
        }
    }
}
