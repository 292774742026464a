package app.home.listener;

import android.view.View;

import app.applocker.android.ui.main.activity.MyHomeActivity;

import io.reactivex.functions.Consumer;

// Consumer that re-checks two statuses and shows the banner when one of them fails
public final class StatusCheckConsumer implements Consumer {
    public final MyHomeActivity activity;

    public StatusCheckConsumer(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        MyHomeActivity homeActivity = this.activity;
        if (homeActivity.bannerContainer == null) return;
        // the second check only runs when the first one passes
        if (!(homeActivity.permissionsGranted = homeActivity.checkPermissionBanner())
                || !(homeActivity.deviceAdminOk = homeActivity.ensureDeviceAdmin())) {
            homeActivity.bannerContainer.setVisibility(View.VISIBLE);
        }
    }
}
