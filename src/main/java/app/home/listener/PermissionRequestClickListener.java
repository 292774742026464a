/*
 * On click, wraps the activity and item in a MyHomeActivity.UsageAccessRequest and launches
 * PermissionProxyManagerActivity with USAGE_ACCESS through its companion.
 */
package app.home.listener;

import android.view.View;

import app.applocker.android.permission.activity.PermissionProxyManagerActivity;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.model.Item;

// Click listener that requests a permission through the proxy activity
public final class PermissionRequestClickListener implements View.OnClickListener {
    public final MyHomeActivity activity;
    public final Item item;

    public PermissionRequestClickListener(MyHomeActivity activity, Item item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        MyHomeActivity.UsageAccessRequest request =
                new MyHomeActivity.UsageAccessRequest(activity, item);
        // Only the request's activity is passed on; the item is not given to the launch call.
        PermissionProxyManagerActivity.Companion.launch(request.activity, PermissionProxyManagerActivity.USAGE_ACCESS);
    }
}
