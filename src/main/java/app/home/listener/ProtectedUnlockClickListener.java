/*
 * On click, toggles the stored item's lock through MyHomeActivity.NullableSwitchToggle and logs
 * the change. The stored view is passed as the switch only when it is an AppLockSwitch; any other
 * view is passed as null.
 */
package app.home.listener;

import android.view.View;

import app.applocker.android.ui.common.widget.common.AppLockSwitch;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.model.Item;
import app.util.AppHelpers;

// Click listener that toggles an item's lock, with a switch that may be absent
public final class ProtectedUnlockClickListener implements View.OnClickListener {
    public final MyHomeActivity activity;
    public final Item item;
    public final View view;

    public ProtectedUnlockClickListener(MyHomeActivity activity, Item item, View view) {
        this.activity = activity;
        this.item = item;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The view given to the constructor is used here, not the clicked view v.
        AppLockSwitch nullableSwitch =
                view instanceof AppLockSwitch ? (AppLockSwitch) view : null;
        new MyHomeActivity.NullableSwitchToggle(activity, item, nullableSwitch).toggleSwitch();
        // The logged flag is always false, whatever state the toggle left.
        AppHelpers.logAppLock(activity, item.key, false);
    }
}
