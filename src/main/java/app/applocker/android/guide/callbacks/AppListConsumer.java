/*
 * Takes a list emitted by an RxJava stream and makes it the full contents of the app list adapter,
 * then redraws the list.
 */
package app.applocker.android.guide.callbacks;

import app.lock.list.AppListAdapter;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class AppListConsumer implements Consumer {
    public final AppListAdapter adapter;

    public AppListConsumer(AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object list) {
        AppListAdapter appListAdapter = this.adapter;
        List l = (List) list;
        // A null adapter drops the list. Clearing before addAll makes this a replace rather than
        // an append, and notifyDataSetChanged redraws every row.
        if (appListAdapter != null) {
            appListAdapter.items.clear();
            appListAdapter.items.addAll(l);
            appListAdapter.notifyDataSetChanged();
        }
    }
}
