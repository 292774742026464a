/*
 * On click, opens the notification-access permission screen through
 * PermissionProxyManagerActivity. It uses the activity held by a NotificationAccessRequest built
 * from the stored activity and item, then logs an allow click.
 */
package app.home.listener;

import android.view.View;

import app.ads.StringCipher;
import app.applocker.android.permission.activity.PermissionProxyManagerActivity;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.model.Item;
import app.util.AppHelpers;

// Click listener that requests a permission through the proxy activity
public final class PermissionGuideClickListener implements View.OnClickListener {
    public final MyHomeActivity activity;
    /**
     * Passed only into the request; onClick reads it nowhere else.
     */
    public final Item item;

    public PermissionGuideClickListener(MyHomeActivity activity, Item item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        MyHomeActivity.NotificationAccessRequest request =
                new MyHomeActivity.NotificationAccessRequest(activity, item);
        PermissionProxyManagerActivity.Companion.launch(request.activity, PermissionProxyManagerActivity.NOTIFICATION_ACCESS);
        AppHelpers.logAllowClick(activity, StringCipher.decrypt(""));
    }
}
