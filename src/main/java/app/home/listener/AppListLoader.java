/*
 * Rebuilds the activity's section list from the installed launcher apps when applied as an RxJava
 * Function; the argument is ignored. It clears activity.sections and fills one new section with an
 * Item for each launcher package. Packages already in the first section from
 * AppLockHelper.getAppItems, or already added in this pass, are skipped. Each Item stores the
 * package as key, the app label as name, and a system or third-party mode string as path; the same
 * list object is returned.
 */
package app.home.listener;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.applocker.android.R;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.permission.DeviceUtils;
import app.ads.StringCipher;
import app.applocker.android.ui.applist.AppLockHelper;
import app.model.ConfigSection;
import app.model.Item;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class AppListLoader implements Function {

    public final MyHomeActivity activity;

    public AppListLoader(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object t) {
        // The caller's list is cleared in place, so after the run it holds only the section built
        // here.
        activity.sections.clear();
        List<ConfigSection> sections = activity.sections;
        AppLockHelper helper = AppLockHelper.INSTANCE;
        List<ConfigSection> unlockSections = new ArrayList<>();
        ConfigSection section = new ConfigSection();
        section.title = StringCipher.decrypt("");
        unlockSections.add(section);

        List<Item> items = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> applications = DeviceUtils.queryLauncherActivities(activity, null);
        for (ResolveInfo info : applications) {
            String pkgName = info.activityInfo.packageName;
            if (StringCipher.decrypt("").equals(pkgName)) {
                continue;
            }
            // skip apps already listed in the first built-in section
            boolean find = false;
            // getAppItems is called again for each launcher entry, and its result must be an
            // ArrayList whose first element is a ConfigSection.
            for (Item item : ((ConfigSection) ((ArrayList<?>) helper.getAppItems(activity)).get(0)).items) {
                if (item != null && item.key.equals(pkgName)) {
                    find = true;
                    break;
                }
            }
            if (find) {
                continue;
            }

            // skip packages with more than one launcher activity
            for (Item item : items) {
                if (item != null && item.key.equals(pkgName)) {
                    find = true;
                    break;
                }
            }
            if (find) {
                continue;
            }

            Item item = new Item();
            item.key = pkgName;
            item.name = info.activityInfo.applicationInfo.loadLabel(pm).toString();
            item.buildLabel(activity);
            // A clear FLAG_SYSTEM bit selects mode_third and a set bit selects mode_system; for
            // example, flags 0x81 include bit 0x1, so that app is labelled system.
            item.path = activity.getString((info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? R.string.mode_third : R.string.mode_system);
            items.add(item);
        }
        section.items.clear();
        section.items.addAll(items);
        sections.addAll(unlockSections);
        return sections;
    }
}
