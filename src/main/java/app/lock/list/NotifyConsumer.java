/*
 * Ignores the value it receives and tells the wrapped adapter that its whole data set changed, so
 * the visible rows are rebound.
 */
package app.lock.list;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

public final class NotifyConsumer implements Consumer {

    public final RecyclerView.Adapter adapter;

    public NotifyConsumer(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object value) {
        adapter.notifyDataSetChanged();
    }
}
