/*
 * Refreshes the UI after an item's lock state changes: a clicked AppLockSwitch gets its checked
 * state from item.enabled, while any other view is rebound as an app row by the activity's adapter
 * and the switch change is logged.
 */
package app.home.listener;

import android.view.View;
import android.widget.RelativeLayout;

import app.applocker.android.ui.common.widget.common.AppLockSwitch;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.model.Item;
import app.util.AppHelpers;

import io.reactivex.functions.Consumer;

// Consumer that updates the lock switch or the app row of an item
public final class AppLockToggleConsumer implements Consumer {
    public final MyHomeActivity activity;
    public final View view;
    public final Item item;

    public AppLockToggleConsumer(MyHomeActivity activity, View view, Item item) {
        this.activity = activity;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void accept(Object value) {
        MyHomeActivity homeActivity = activity;
        View target = view;
        
        if (target instanceof AppLockSwitch) {
            ((AppLockSwitch) target).setChecked(item.enabled, true);
        } 
        else {
            // Any view that is not an AppLockSwitch must be a RelativeLayout, or this cast throws
            // ClassCastException.
            RelativeLayout itemRow = (RelativeLayout) target;
            homeActivity.adapter.bindAppRow(homeActivity, itemRow, item);
            // Only the row path logs; it logs the activity's pendingEvent with the item's new
            // enabled state.
            AppHelpers.logSwitch(homeActivity, homeActivity.pendingEvent, item.enabled);
        }
    }
}
