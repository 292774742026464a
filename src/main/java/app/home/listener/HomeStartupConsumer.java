/*
 * Runs once the app list has loaded and turns it into the home screen state. For a non-empty list
 * it pushes the activity's sections into the adapter, sets each item's enabled flag from
 * LockManager, sorts every section and refreshes the adapters. It then finishes other tracked
 * activities unless the home activity comes first, clears a first-run flag, may open the device
 * admin screen, enables the search and settings buttons and starts a repeating ad refresh. Last,
 * it passes either a cached native ad or the result of a timed load to NativeAdPoolConsumer.
 */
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
import app.util.AppHelpers;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.preference.PreferenceManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

// Consumer for the loaded app list: fills the adapter, finishes other activities and starts the ad refresh
public final class HomeStartupConsumer implements Consumer {
    public final MyHomeActivity activity;

    public HomeStartupConsumer(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        List apps = (List) value;
        MyHomeActivity homeActivity = this.activity;
        // An empty list returns before any setup, so no adapter update, button change or ad
        // refresh happens.
        if (apps.size() <= 0) return;
        homeActivity.adapter.addGroups(homeActivity.sections);
        Iterator iter = homeActivity.sections.iterator();
        // The loop walks every section; once the iterator is exhausted, the rest of the setup runs
        // a single time and returns.
        while (true){
            if(iter.hasNext()) {
                ConfigSection section = (ConfigSection) iter.next();
                Iterator<Item> iterator = section.items.iterator();
                while (iterator.hasNext()) {
                    Item item = iterator.next();
                    int position = item.position;
                    item.enabled = LockManager.holder.getInstance().isPackageAllowed(item.key);
                }
                // Each section is sorted with AppItemComparator only after all of its items have
                // fresh enabled flags.
                kotlin.collections.CollectionsKt.sortWith(section.items, AppLockHelper.AppItemComparator.instance);
                continue;
            }
            // Adapters are refreshed once, after every section has been updated and sorted.
            homeActivity.adapter.refreshAppAdapters();
            boolean isFront = false;
            // Only the first activity in MyApplication's list is compared; if it is not the home
            // activity, every other tracked activity is finished.
            Iterator<Activity> iterator = MyApplication.getInstance().getActivities().iterator();
            if (iterator.hasNext()) {
                Activity activity = iterator.next();
                isFront = activity.equals(homeActivity);
            }
            if (!isFront) {
                Iterator<Activity> iter2 = MyApplication.getInstance().getActivities().iterator();
                while (iter2.hasNext()) {
                    Activity act = iter2.next();
                    if (!act.equals(homeActivity)) act.finish();
                }
            }
            String firstRunKey = StringCipher.decrypt("");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(homeActivity);
            // A missing flag counts as true, so on that path false is written through apply(),
            // which saves in the background.
            if (prefs.getBoolean(firstRunKey, true)) {
                String flagKey = StringCipher.decrypt("");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeActivity).edit();
                editor.putBoolean(flagKey, false);
                editor.apply();
            }
            int deeplink = homeActivity.getIntent().getIntExtra(
                    StringCipher.decrypt(""), -1);
            // An int extra equal to 2 opens MyDeviceAdminActivity and logs that it was shown; -1
            // is the default when the extra is absent.
            if (deeplink == 2) {
                homeActivity.startActivity(new android.content.Intent(
                        homeActivity, MyDeviceAdminActivity.class));
                AppHelpers.logShown(
                        homeActivity,
                        StringCipher.decrypt(""));
            }
            // Search and settings become usable only after the list is in place.
            homeActivity.searchButton.setEnabled(true);
            homeActivity.searchButton.setFocusable(true);
            homeActivity.settingsButton.setEnabled(true);
            homeActivity.settingsButton.setFocusable(true);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler intervalScheduler = Schedulers.computation();
            // Ticks every 15 seconds, the first after 15 seconds, on the computation scheduler;
            // Math.max turns a negative delay into zero.
            long initialDelay = 15L;
            Objects.requireNonNull(unit, "unit is null");
            Objects.requireNonNull(intervalScheduler, "scheduler is null");
            Observable interval = Observable.interval(
                    Math.max(0L, initialDelay), Math.max(0L, initialDelay),
                    unit, intervalScheduler);
            // Chain: drop ticks while in the background, preload an ad, wait 7000 ms, drop again
            // if the activity went to the background meanwhile, then deliver on the main thread to
            // HomeRefreshConsumer.
            NotBusyLongPredicate notBusyPred = new NotBusyLongPredicate(homeActivity);
            Observable filtered = interval.filter(notBusyPred);
            AdRequestFunction adReq = new AdRequestFunction(homeActivity);
            Observable mapped = filtered.map(adReq);
            TimeUnit millis = TimeUnit.MILLISECONDS;
            long milliDelay = 7000L;
            Observable delayed = mapped.delay(milliDelay, millis);
            NotBusyPredicate notBusyPred2 = new NotBusyPredicate(homeActivity);
            Observable filteredDelayed = delayed.filter(notBusyPred2);
            Scheduler subscribeScheduler = Schedulers.io();
            Observable subbed = filteredDelayed.subscribeOn(subscribeScheduler);
            Observable observed = subbed.observeOn(AndroidSchedulers.mainThread());
            HomeRefreshConsumer consumer = new HomeRefreshConsumer(homeActivity);
            Disposable consumed = observed.subscribe(consumer);
            // The subscription is kept in the activity's disposables so it is disposed along with
            // them.
            homeActivity.disposables.add(consumed);
            NativeAdCache cache = NativeAdCache.getInstance();
            String adUnitId = StringCipher.decrypt("");
            // A non-null cached ad is used at once and no network load starts.
            NativeAd freshAd = cache.pollNativeAd();
            Observable adSource = null;
            if (freshAd != null) {
                adSource = Observable.just(freshAd);
            } else {
                // the ad load races a 7 s timer; the first item wins, true if none arrives
                Observable combined = Observable.merge(
                        AdLoaderHolder.loadNative(homeActivity.getApplicationContext(), adUnitId, true)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread()),
                        Observable.timer(7000, millis)
                                .subscribeOn(subscribeScheduler)
                                .observeOn(AndroidSchedulers.mainThread()));
                boolean defValue = true;
                Boolean trueVal = defValue;
                Objects.requireNonNull(trueVal, "defaultItem is null");
                // If the timer wins, the item is its Long 0 rather than a NativeAd, so the
                // consumer only triggers the adapter load.
                adSource = combined.first(trueVal).toObservable();
            }
            // NativeAdPoolConsumer caches any NativeAd item and asks the adapter to load an ad in
            // either case.
            NativeAdPoolConsumer poolConsumer = new NativeAdPoolConsumer(homeActivity);
            adSource.subscribe(poolConsumer);
            return;
        }
    }
}
