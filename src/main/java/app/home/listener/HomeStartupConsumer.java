package app.home.listener;

import android.app.Activity;
import android.content.SharedPreferences;

import app.ads.StringCipher;
import app.ads.loader.AdLoaderHolder;
import app.ads.loader.NativeAdCache;
import app.applocker.android.MyApplication;
import app.applocker.android.ui.applist.AppLockHelper;
import app.applocker.android.ui.common.kernel.LockManager;
import app.applocker.android.ui.main.activity.MyDeviceAdminActivity;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.model.ConfigSection;
import app.model.Item;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

// Consumer for the loaded app list: fills the adapter, finishes other activities and starts the ad refresh
public final class HomeStartupConsumer implements h.a.p.e_2 {
    public final MyHomeActivity activity;

    public HomeStartupConsumer(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        List apps = (List) value;
        MyHomeActivity homeActivity = this.activity;
        if (apps.size() <= 0) return;
        homeActivity.adapter.addGroups(homeActivity.sections);
        Iterator iter = homeActivity.sections.iterator();
        while (true){
            if(iter.hasNext()) {
                ConfigSection section = (ConfigSection) iter.next();
                Iterator<Item> iterator = section.items.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    int position = item.position;
                    item.enabled = LockManager.holder.getInstance().isPackageAllowed(item.key);
                }
                kotlin.collections.CollectionsKt.sortWith(section.items, AppLockHelper.AppItemComparator.INSTANCE);
                continue;
            }
            homeActivity.adapter.refreshAppAdapters();
            boolean isFront = false;
            Iterator<Activity> iterator = MyApplication.getInstance2().getActivities().iterator();
            if (iterator.hasNext()) {
                Activity activity = iterator.next();
                isFront = activity.equals(homeActivity);
            }
            if (!isFront) {
                Iterator<Activity> iter2 = MyApplication.getInstance2().getActivities().iterator();
                while (iter2.hasNext()) {
                    Activity act = iter2.next();
                    if (!act.equals(homeActivity)) act.finish();
                }
            }
            String firstRunKey = StringCipher.decrypt("");
            SharedPreferences prefs = e.u.a.a(homeActivity);
            if (prefs.getBoolean(firstRunKey, true)) {
                String flagKey = StringCipher.decrypt("");
                SharedPreferences.Editor editor = e.u.a.a(homeActivity).edit();
                editor.putBoolean(flagKey, false);
                editor.apply();
            }
            int deeplink = homeActivity.getIntent().getIntExtra(
                    StringCipher.decrypt(""), -1);
            if (deeplink == 2) {
                homeActivity.startActivity(new android.content.Intent(
                        homeActivity, MyDeviceAdminActivity.class));
                e.a0.r.N0(
                        homeActivity,
                        StringCipher.decrypt(""));
            }
            homeActivity.searchButton.setEnabled(true);
            homeActivity.searchButton.setFocusable(true);
            homeActivity.settingsButton.setEnabled(true);
            homeActivity.settingsButton.setFocusable(true);
            TimeUnit unit = TimeUnit.SECONDS;
            h.a.j_2 intervalScheduler = h.a.s.a.a_3;
            long initialDelay = 15L;
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(intervalScheduler, "scheduler is null");
            h.a.q.e.c.m interval = new h.a.q.e.c.m(
                    Math.max(0L, initialDelay), Math.max(0L, initialDelay),
                    unit, intervalScheduler);
            NotBusyLongPredicate notBusyPred = new NotBusyLongPredicate(homeActivity);
            h.a.q.e.c.g_2 filtered = new h.a.q.e.c.g_2<>(interval, notBusyPred);
            AdRequestFunction adReq = new AdRequestFunction(homeActivity);
            h.a.e_2 mapped = filtered.e(adReq);
            TimeUnit millis = TimeUnit.MILLISECONDS;
            long milliDelay = 7000L;
            h.a.e_2 delayed = mapped.b(milliDelay, millis);
            NotBusyPredicate notBusyPred2 = new NotBusyPredicate(homeActivity);
            h.a.e_2 filteredDelayed = new h.a.q.e.c.g_2<>(delayed, notBusyPred2);
            h.a.j_2 subscribeScheduler = h.a.s.a.b;
            h.a.e_2 subbed = filteredDelayed.j(subscribeScheduler);
            h.a.e_2 observed = subbed.g(h.a.m.a.a.a());
            HomeRefreshConsumer consumer = new HomeRefreshConsumer(homeActivity);
            h.a.n.b consumed = observed.h(consumer);
            homeActivity.disposables.add(consumed);
            NativeAdCache cache = NativeAdCache.getInstance();
            String adUnitId = StringCipher.decrypt("");
            NativeAd freshAd = cache.pollNativeAd();
            h.a.e_2 adSource = null;
            if (freshAd != null) {
                adSource = h.a.e_2.d(freshAd);
            } else {
                // the ad load races a 7 s timer; the first item wins, true if none arrives
                h.a.e_2 combined = h.a.e_2.f(
                        AdLoaderHolder.loadNative(homeActivity.getApplicationContext(), adUnitId, true)
                                .j(h.a.m.a.a.a())
                                .g(h.a.m.a.a.a()),
                        h.a.e_2.k(7000, millis)
                                .j(subscribeScheduler)
                                .g(h.a.m.a.a.a()));
                boolean defValue = true;
                Boolean trueVal = defValue;
                Objects.requireNonNull(trueVal, "defaultItem is null");
                adSource = new h.a.q.e.c.e_2<>(combined, 0L, trueVal).d();
            }
            NativeAdPoolConsumer poolConsumer = new NativeAdPoolConsumer(homeActivity);
            adSource.h(poolConsumer);
            return;
        }
    }
}
