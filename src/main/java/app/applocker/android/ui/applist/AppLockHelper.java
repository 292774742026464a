/*
 * Builds the one section of lockable entries for the app list, and applies or removes lock modes
 * for a package. getAppItems gathers its entries from several places: fixed entries, an entry
 * added only if installed, an entry added only on older SDKs, and packages read from a preference
 * list. loadAllLockStates and loadLockStates then set each item's enabled flag from LockManager
 * and sort the items with AppItemComparator. applyLockMode and removeLockMode first record or
 * delete the package in RecentDatabase and adjust a few per-package extras. Both then end in
 * resetLockState, which writes preferences, clears the service's adminPending flag, starts the
 * service if needed and refreshes the notification.
 */
package app.applocker.android.ui.applist;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import androidx.preference.PreferenceManager;
import app.applocker.android.ui.common.helpers.EditorHelper;

import app.ads.StringCipher;
import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.common.helpers.LocaleHelper;
import app.applocker.android.ui.common.helpers.NotificationHelper;
import app.applocker.android.ui.common.helpers.SystemToggle;
import app.applocker.android.ui.common.kernel.LockManager;
import app.model.ConfigSection;
import app.model.Item;
import app.model.db.RecentDatabase;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class AppLockHelper {
    /**
     * Shared instance that lets the static methods and the comparator reach the instance methods
     * getUnlockedPackages, loadLockStates, isSystemPackage and isExcludedPackage.
     */
    public static final AppLockHelper INSTANCE = new AppLockHelper();

    /**
     * 获取锁列表应用程序.
     *
     * @return 返回锁定应用程序的列表.
     */
    public static final List<ConfigSection> getAppItems(Context context) {
        // The result always holds exactly one section with index 0. Every item gets position -1,
        // and enabled is not set here, so loadLockStates must run before the enabled flags or the
        // order mean anything.
        ArrayList<ConfigSection> sections = new ArrayList<>();
        ConfigSection section = new ConfigSection();
        section.index = 0;
        section.title = context.getString(2131755047);

        List<Item> items = new ArrayList<>();

        // This is a one-time flag that defaults to false. When it is set, lock mode -1 is applied
        // to the first entry below and the flag is then removed, so a later call does not apply it
        // again.
        boolean ischanged = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), false);

        String item = StringCipher.decrypt("");
        {
            Item appItem = new Item();
            appItem.position = -1;
            appItem.name = LockHelper.instance.getAppLabel(context, item);
            appItem.path = context.getString(2131755056);
            appItem.key = item;
            items.add(appItem);
        }
        if (ischanged) {
            // Position -1 both inserts the package into RecentDatabase and runs resetLockState. It
            // also sets an extra preference when the package matches the special key checked in
            // applyLockMode.
            AppLockHelper.INSTANCE.applyLockMode(context, item, -1);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.remove(StringCipher.decrypt(""));
            editor.apply();
        }

        int sdkint = Build.VERSION.SDK_INT;

        String item2 = StringCipher.decrypt("");
        {
            Item appItem = new Item();
            appItem.position = -1;
            appItem.name = context.getString(2131755268);
            appItem.path = context.getString(2131755265);
            appItem.key = item2;
            items.add(appItem);
        }

        // 仅在已安装时添加
        String item22 = StringCipher.decrypt("");
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // empty catch leaves installed false, and the entry is then skipped.
            context.getPackageManager().getPackageInfo(item22, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installed) {
            Item appItem = new Item();
            appItem.position = -1;
            appItem.name = LockHelper.instance.getAppLabel(context, item22);
            appItem.path = context.getString(2131755322);
            appItem.key = item22;
            items.add(appItem);
        }
        // This entry is added only below API 28 (Android 9).
        if (sdkint < 28) { // 9
            String item3 = StringCipher.decrypt("");
            {
                Item appItem = new Item();
                appItem.position = -1;
                appItem.name = LockHelper.instance.getAppLabel(context, item3);
                appItem.path = context.getString(2131755319);
                appItem.key = item3;
                items.add(appItem);
            }
        }
        String item4 = StringCipher.decrypt("");
        {
            Item appItem = new Item();
            appItem.position = -1;
            appItem.name = LockHelper.instance.getAppLabel(context, item4);
            appItem.path = context.getString(2131755056);
            appItem.key = item4;
            // The entry is skipped when getAppLabel gives back an empty name.
            if (appItem.name.length() > 0) {
                items.add(appItem);
            }
        }

        // getUnlockedPackages returns an empty list on API 28 and lower, so on those devices this
        // loop adds nothing.
        ArrayList<String> unlockedPackages = INSTANCE.getUnlockedPackages(context);
        Iterator<String> it = unlockedPackages.iterator();
        while (it.hasNext()) {
            String pkg = it.next();

            boolean pkgInstalled = false;
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                pkgInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (pkgInstalled) {
                Item appItem = new Item();
                appItem.position = -1;
                // The name starts empty, so any failure during the label lookup still adds the
                // item, just with an empty name.
                String appName = "";
                try {
                    ApplicationInfo appInfo =
                            context.getPackageManager().getApplicationInfo(pkg, 0);
                    Resources appResources =
                            context.getPackageManager().getResourcesForApplication(pkg);
                    // The other app's Resources are switched to the locale this app uses, so a
                    // label resource resolves in that language rather than the system's. If
                    // updating the configuration fails, the resources keep their current locale.
                    Locale appLocale = LocaleHelper.getAppLocale(context);
                    try {
                        Configuration conf = appResources.getConfiguration();
                        DisplayMetrics metrics = appResources.getDisplayMetrics();
                        conf.setLocale(appLocale);
                        appResources.updateConfiguration(conf, metrics);
                    } catch (Throwable th) {
                    }
                    int resourceId = appInfo.labelRes;
                    // A labelRes of 0 means the app has no label resource, so the label comes from
                    // PackageManager.getApplicationLabel instead.
                    if (resourceId == 0) {
                        appName = context.getPackageManager().getApplicationLabel(appInfo).toString();
                    } else {
                        appName = appResources.getString(resourceId);
                    }
                } catch (Exception e) {
                }

                appItem.name = appName;
                appItem.path = context.getString(2131755318);
                appItem.key = pkg;
                items.add(appItem);
            }
        }
        // Any items already in the section are cleared, so the section holds exactly the list
        // built above.
        section.items.clear();
        section.items.addAll(items);
        sections.add(section);
        return sections;
    }

    /**
     * 重置锁定状态.
     *
     * @param context 要使用的上下文.
     */
    public static final void resetLockState(Context context) {
        {
            // Writes -100 to a long preference. Both editors use apply, so later reads in this
            // process see the value at once, while the disk write happens asynchronously.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong(StringCipher.decrypt(""), -100L);
            editor.apply();
        }

        // The instance is null when the service is not running. Only a live service has its
        // adminPending flag cleared, and this happens before startServiceIfNeeded.
        MyLockService service = MyLockService.instance;
        if (service != null) {
            service.adminPending = false;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(StringCipher.decrypt(""), true);
        editor.apply();

        MyLockService.startServiceIfNeeded(context);
        NotificationHelper.instance.showOrCancelNotification(context);
    }

    /**
     * 应用锁模式.
     *
     * @param context 用于应用锁定模式的上下文.
     * @param pkg     要检查的封装.
     * @param pos     位于锁定模式.
     */
    public static final void applyLockMode(Context context, String pkg, int pos) {
        // pos chooses an extra step. With 1, a matching package gets an additional RecentDatabase
        // row at position 1. With 2, its SystemToggle is switched on. With -1, a matching package
        // sets a boolean preference. Any other value skips straight to the shared steps below.
        switch (pos) {
            case 1: {
                if (pkg.equals(StringCipher.decrypt(""))) {
                    RecentDatabase.getInstance().insert(StringCipher.decrypt(""), 1);
                }
            }
            break;
            case 2: {
                SystemToggle.setToggle(context, pkg, true);
            }
            break;
            case -1: {
                if (pkg.equals(StringCipher.decrypt(""))) {
                    EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(context).edit(), true);
                }
            }
        }
        // Every pos value ends here, recording the package with its mode and then resetting the
        // lock state.
        RecentDatabase.getInstance().insert(pkg, pos);
        resetLockState(context);
    }

    /**
     * Loads lock states for each section in list order. An empty list does nothing.
     */
    public static final void loadAllLockStates(List<ConfigSection> list) {
        Iterator<ConfigSection> iterator = list.iterator();
        while (iterator.hasNext()) {
            INSTANCE.loadLockStates(iterator.next());
        }
    }

    /**
     * 添加锁模式 (同 applyLockMode).
     */
    public static final void addLockMode(Context context, String pkg, int pos) {
        // Delegates unchanged, so the behaviour is exactly that of applyLockMode.
        applyLockMode(context, pkg, pos);
    }

    public final void loadLockStates(ConfigSection section) {
        for (Item item : section.items) {
            // Every branch performs the same LockManager lookup, so each item's enabled flag
            // reflects isPackageAllowed for its key whatever its position.
            switch (item.position) {
                case 1:
                    item.enabled = LockManager.holder.get().isPackageAllowed(item.key);
                    break;
                case 2:
                    item.enabled = LockManager.holder.get().isPackageAllowed(item.key);
                    break;
                default:
                    item.enabled = LockManager.holder.get().isPackageAllowed(item.key);
            }
        }
        // The sort runs after the flags are set because AppItemComparator orders by enabled first.
        CollectionsKt.sortWith(section.items, AppItemComparator.instance);
    }

    /**
     * 删除锁模式.
     *
     * @param context   用于删除锁定模式的上下文.
     * @param pkg       要检查的封装.
     * @param lockMode  锁定模式.
     */
    public static final void removeLockMode(Context context, String pkg, int lockMode) {
        // This mirrors applyLockMode. With -1, it clears the matching preference or deletes names
        // for a second matched package. With 1, it deletes the extra row. With 2, it switches the
        // toggle off. All modes then delete every row for pkg and reset the state.
        switch (lockMode) {
            case -1: {
                if (pkg.equals(StringCipher.decrypt(""))) {
                    EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(context).edit(), false);
                    break;
                } else if (pkg.equals(StringCipher.decrypt(""))) {
                    RecentDatabase.getInstance().deleteNames(StringCipher.decrypt(""));
                    break;
                }
                break;
            }
            case 1: {
                if (!pkg.equals(StringCipher.decrypt(""))) {
                    break;
                }

                RecentDatabase.getInstance().deleteNames(StringCipher.decrypt(""));
                break;
            }
            case 2: {
                SystemToggle.setToggle(context, pkg, false);
            }
        }
        RecentDatabase.getInstance().deleteNames(pkg);
        resetLockState(context);
    }

    /**
     * Returns an empty list at API 28 and below. Otherwise it splits a stored preference string on
     * a separator, keeps only the non-empty pieces (two adjacent separators give an empty piece,
     * which is dropped) and appends three fixed packages. If anything throws, the pieces collected
     * so far are kept. Duplicates are not removed.
     */
    public final ArrayList<String> getUnlockedPackages(Context context) {
        ArrayList<String> packages = new ArrayList<>();
        // check version
        if (Build.VERSION.SDK_INT <= 28) {
            return packages;
        }

        try {
            String string = PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), "");
            if (string == null) {
                string = "";
            }
            List<String> whiteList = StringsKt.split(string, new String[]{StringCipher.decrypt("")}, false, 0);
            for (String item : whiteList) {
                if (item.length() > 0) {
                    packages.add(item);
                }
            }
        } catch (Throwable th) {
        }

        packages.add(StringCipher.decrypt(""));
        packages.add(StringCipher.decrypt(""));
        packages.add(StringCipher.decrypt(""));
        return packages;
    }

    /**
     * Sort order is enabled before disabled, then non-system before system, then, among system
     * packages, excluded ones after the others, then by name ignoring case. Example: for o1
     * enabled named "b" and o2 disabled named "A", the check at 328 returns -1, so "b" comes
     * first.
     */
    public static final class AppItemComparator<T> implements Comparator {
        public static final AppItemComparator instance = new AppItemComparator<>();

        @Override
        public int compare(Object o1, Object o2) {
            Item item2 = (Item) o2;
            // disabled --> enabled
            if (!((Item) o1).enabled && item2.enabled) {
                return 1;
            }
            // enabled --> disabled
            if (((Item) o1).enabled && !item2.enabled) {
                return -1;
            }
            // system package
            boolean isSystemPackage1 = AppLockHelper.INSTANCE.isSystemPackage(((Item) o1).key);
            boolean isSystemPackage2 = AppLockHelper.INSTANCE.isSystemPackage(item2.key);
            if (isSystemPackage1 != isSystemPackage2) {
                if (!isSystemPackage2) {
                    return -1;
                } else {
                    return 1;
                }
            }
            // isSystemPackage already returns true for every excluded package. This step therefore
            // only separates excluded entries from the other system entries, placing them last.
            if (isSystemPackage1 && AppLockHelper.INSTANCE.isExcludedPackage(((Item) o1).key) && !AppLockHelper.INSTANCE.isExcludedPackage(item2.key)) {
                return 1;
            }
            if (isSystemPackage2 && AppLockHelper.INSTANCE.isExcludedPackage(item2.key) && !AppLockHelper.INSTANCE.isExcludedPackage(((Item) o1).key)) {
                return -1;
            }
            // 按名称
            String str = ((Item) o1).name;
            String s2 = item2.name;
            return str.compareToIgnoreCase(s2);
        }
    }

    /**
     * True for four fixed names, or for any package that isExcludedPackage accepts.
     */
    public final boolean isSystemPackage(String str) {
        if (TextUtils.equals(StringCipher.decrypt(""), str)
                || TextUtils.equals(StringCipher.decrypt(""), str)
                || TextUtils.equals(StringCipher.decrypt(""), str)
                || TextUtils.equals(StringCipher.decrypt(""), str)) {
            return true;
        }

        return isExcludedPackage(str);
    }

    /**
     * Matches five fixed names. TextUtils.equals also tolerates a null key.
     */
    public final boolean isExcludedPackage(String str) {
        if (TextUtils.equals(StringCipher.decrypt(""), str)
                || TextUtils.equals(StringCipher.decrypt(""), str)
                || TextUtils.equals(StringCipher.decrypt(""), str)
                || TextUtils.equals(StringCipher.decrypt(""), str)) {
            return true;
        }

        return TextUtils.equals(StringCipher.decrypt(""), str);
    }
}
