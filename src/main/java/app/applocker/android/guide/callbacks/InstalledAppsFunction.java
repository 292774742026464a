/*
 * Builds the list of apps offered for locking in the guide. It queries launcher activities, skips
 * one excluded package, keeps only non-system apps and returns them as Item objects, all marked
 * selected. The input value is ignored; it only triggers the work when used as an RxJava map
 * function.
 */
package app.applocker.android.guide.callbacks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.applocker.android.guide.GuideSetLockCommonAppActivity;
import app.permission.DeviceUtils;
import app.ads.StringCipher;
import app.model.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;

public final class InstalledAppsFunction implements Function {
    public final GuideSetLockCommonAppActivity activity;

    public InstalledAppsFunction(GuideSetLockCommonAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object getInstalledAppsTask) {
        Context context = this.activity.context;
        List<Item> pkgAppsList = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();

        // Each result is one launcher activity, and no duplicates are removed. A package with two
        // launcher entries therefore yields two Items.
        List<ResolveInfo> resolveInfoList = DeviceUtils.queryLauncherActivities(context, null);
        for (ResolveInfo resolveInfo : resolveInfoList) {

            String packageName = resolveInfo.activityInfo.packageName;
            // The package equal to this one decrypted name is skipped before any Item is built for
            // it.
            if (StringCipher.decrypt("").equals(packageName))
                continue;
            Item item = new Item();
            item.key = packageName;
            CharSequence label = resolveInfo.activityInfo.applicationInfo.loadLabel(packageManager);
            item.name = label.toString();
            item.buildLabel(context);
            int appFlags = resolveInfo.activityInfo.applicationInfo.flags;
            // An app with FLAG_SYSTEM set is dropped. For example, flags 0x1 gives isNotSysApp
            // false, while flags 0 keeps the app.
            boolean isNotSysApp = (appFlags & ApplicationInfo.FLAG_SYSTEM) == 0;
            if (isNotSysApp) {
                // Every kept item gets the same resource string as its path.
                item.path = context.getString(2131755373);
                pkgAppsList.add(item);
            }
        }

        for (Iterator iterator = pkgAppsList.iterator(); iterator.hasNext(); ) {
            // select all apps by default
            ((Item) iterator.next()).enabled = true;
        }
        return pkgAppsList;
    }
}
