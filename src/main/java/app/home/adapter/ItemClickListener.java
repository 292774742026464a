/*
 * Forwards a click on a whole app row to the adapter's current itemClickListener, passing the
 * row's lock switch as the view and the position kept from bind time; with no listener set,
 * nothing happens.
 */
package app.home.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final AppListAdapter adapter;
    public final AppListAdapter.AppViewHolder holder;
    public final int position;

    public ItemClickListener(AppListAdapter adapter, AppListAdapter.AppViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(holder.lockSwitch, position);
        }
    }
}
