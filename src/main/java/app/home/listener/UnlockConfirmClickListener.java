/*
 * On click, toggles the stored item's lock through MyHomeActivity.SwitchToggle with the stored
 * view, then logs the change with false.
 */
package app.home.listener;

import android.view.View;

import app.applocker.android.ui.common.widget.common.AppLockSwitch;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.model.Item;
import app.util.AppHelpers;

// Click listener that toggles an item's lock switch
public final class UnlockConfirmClickListener implements View.OnClickListener {
    public final MyHomeActivity activity;
    public final Item item;
    public final View view;

    public UnlockConfirmClickListener(MyHomeActivity activity, Item item, View view) {
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // Precondition: the stored view must be an AppLockSwitch. Any other view throws
        // ClassCastException here, while ProtectedUnlockClickListener passes null in that case.
        new MyHomeActivity.SwitchToggle(
                activity, item, (AppLockSwitch) view)
                .toggleSwitch();
        AppHelpers.logAppLock(activity, item.key, false);
    }
}
