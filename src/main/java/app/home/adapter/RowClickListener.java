/*
 * Handles a row click from a nested app list. It stops the home list's scrolling, looks up the
 * item at pos inside the section at the kept outer position, and passes it to
 * MyHomeActivity.toggleAppLock. The host is cast to MyHomeActivity without a check.
 */
package app.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.model.ConfigSection;
import app.model.Item;

public final class RowClickListener implements AppListAdapter.OnItemClickListener {

    public final HomeAdapter adapter;
    public final int position;

    public RowClickListener(HomeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onItemClick(View view, int pos) {
        if (adapter.host != null) {
            MyHomeActivity activity = (MyHomeActivity) adapter.host;
            RecyclerView recyclerView = activity.appRecycler;
            try {
                recyclerView.stopScroll();
            } catch (Throwable ignored) {
            }
            ConfigSection section = activity.adapter.groups.get(position);
            if (section != null) {
                HomeAdapter homeAdapter = activity.adapter;
                // A pos past the end of the section's items gives a null item, which is still
                // passed to toggleAppLock.
                Item item = pos >= homeAdapter.groups.get(position).items.size() ? null : homeAdapter.groups.get(position).items.get(pos);
                activity.toggleAppLock(item, view);
            }
        }
    }
}
