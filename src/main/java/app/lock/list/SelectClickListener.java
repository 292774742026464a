/*
 * Handles a tap on one app row by flipping that row's checked state.
 */
package app.lock.list;

import android.view.View;

import app.model.Item;

public final class SelectClickListener implements View.OnClickListener {

    public final AppListAdapter adapter;

    public final AppListAdapter.AppViewHolder holder;
    public final Item item;

    public SelectClickListener(AppListAdapter adapter, AppListAdapter.AppViewHolder holder, Item item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The new state comes from the checkbox view's selected flag, not from item.enabled; the
        // assignment stores it on the item and setItemChecked redraws, e.g. selected true gives
        // enabled false and the unchecked image.
        adapter.setItemChecked(holder, item.enabled = !holder.checkBox.isSelected());
    }
}
