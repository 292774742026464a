/*
 * Finishes the permission step of the guide when the stream emits. It locks every package the user
 * selected, announces the change with a local broadcast, opens GuideSetCommonSettingActivity and
 * closes the permission screen. The emitted value itself is not used.
 */
package app.applocker.android.guide.callbacks;

import android.content.Context;
import android.content.Intent;

import app.applocker.android.guide.GuideSetCommonSettingActivity;
import app.applocker.android.guide.GuideSetPermissionActivity;
import app.ads.StringCipher;
import app.applocker.android.ui.applist.AppLockHelper;
import app.applocker.state.AppContextHolder;

import app.util.AppHelpers;

import java.util.Iterator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.functions.Consumer;

public final class PermissionGrantedConsumer implements Consumer {
    public final GuideSetPermissionActivity activity;

    public PermissionGrantedConsumer(GuideSetPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object v) {
        GuideSetPermissionActivity guideSetPermissionActivity = this.activity;
        guideSetPermissionActivity.loadingButton.n(true);
        Iterator it = guideSetPermissionActivity.selectedPackages.iterator();
        while (it.hasNext()) {
            String packageName = (String) it.next();
            // Each selected package goes through applyLockMode with mode -1 and is then logged as
            // locked. An empty set goes straight to the broadcast.
            AppLockHelper.INSTANCE.applyLockMode(guideSetPermissionActivity, packageName, -1);
            AppHelpers.logAppLock(guideSetPermissionActivity.context, packageName, true);
        }
        Intent intent = new Intent(StringCipher.decrypt(""));
        intent.putExtra(StringCipher.decrypt(""), 301);
        // LocalBroadcastManager on the application context limits the broadcast to receivers
        // registered in this process.
        LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(intent);

        Context context = guideSetPermissionActivity.context;
        Intent commonSettingIntent = new Intent();
        commonSettingIntent.setClass(context, GuideSetCommonSettingActivity.class);
        context.startActivity(commonSettingIntent);
        // Finishing after startActivity takes the permission screen off the back stack, so Back
        // from the next step does not return here.
        guideSetPermissionActivity.finish();
    }
}
