/*
 * On click, shows the clear icon, filters the activity's app list with the text now in the search
 * box, and tells the list adapter to redraw every row.
 */
package app.home.listener;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.home.adapter.AppListAdapter;

// Click listener that reveals the clear icon and applies the current query
public final class SearchClickListener implements View.OnClickListener { 
    public final MyHomeActivity activity;
    public final EditText searchBox;
    public final ImageView clearIcon;
    /**
     * Stored as AppListAdapter but used only through the RecyclerView.Adapter type to redraw.
     */
    public final AppListAdapter adapter;

    public SearchClickListener(MyHomeActivity activity, ImageView clearIcon, EditText searchBox, AppListAdapter adapter) {
        this.activity = activity;
        this.clearIcon = clearIcon;
        this.searchBox = searchBox;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(android.view.View v) {
        MyHomeActivity homeActivity = activity;
        ImageView icon = clearIcon;
        android.widget.EditText input = searchBox;
        RecyclerView.Adapter listAdapter = adapter;
        // 0 is View.VISIBLE.
        icon.setVisibility(0);
        homeActivity.filterApps(input.getText().toString());
        // The redraw runs after filtering, so rows bind against the filtered list.
        listAdapter.notifyDataSetChanged();
    }
}
