package app.home.listener;

import android.view.View;

import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.home.adapter.AppListAdapter;

// Click listener that kicks off the lock toggle flow for a row
public final class AppItemClickListener implements AppListAdapter.OnItemClickListener {
    public final MyHomeActivity activity;

    public AppItemClickListener(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(View view, int position) {
        activity.toggleAppLock(activity.filteredApps.get(position), view);
    }
}
