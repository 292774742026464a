package app.lock.list;

import androidx.recyclerview.widget.RecyclerView;

import h.a.p.e_2;

public final class NotifyConsumer implements e_2 {

    public final RecyclerView.Adapter adapter;

    public NotifyConsumer(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object value) {
        adapter.notifyDataSetChanged();
    }
}
