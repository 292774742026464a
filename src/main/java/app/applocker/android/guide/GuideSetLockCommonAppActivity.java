package app.applocker.android.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;
import app.ads.StringCipher;
import app.ads.presenter.GuideCommonAppAdCache;
import app.model.Item;
import app.applocker.android.guide.callbacks.AppListConsumer;
import app.applocker.android.guide.callbacks.InstalledAppsFunction;
import app.lock.list.AppListAdapter;
import app.lock.list.TabPagerAdapter;
import app.permission.DeviceUtils;
import app.ui.util.AndroidUtils;

import com.ixnoza.loadingbutton.LoadingButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GuideSetLockCommonAppActivity extends BaseGuideActivity {
    public Context hostContext;
    public Context context;
    public LoadingButton nextButton;

    public RecyclerView appList;
    public TabPagerAdapter appAdapter;
    public ArrayList<String> selectedPackages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = hostContext = this;
        setContentView(R.layout.guide_set_common_app_list);

        nextButton = findViewById(R.id.buttonNext);
        appList = findViewById(R.id.applist);

        nextButton.setOnClickListener(this);

        appList.setLayoutManager(new LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false));
        appAdapter = new TabPagerAdapter(hostContext);
        appList.setAdapter(appAdapter);


        AppListAdapter list = appAdapter.appAdapter;
        ArrayList<Item> endList = new ArrayList<>();
        PackageManager pm = hostContext.getPackageManager();
        final List<ResolveInfo> apps = DeviceUtils.queryLauncherActivities(hostContext, null);
        for (ResolveInfo app : apps) {
            String key = app.activityInfo.packageName;
            String white = StringCipher.decrypt("");
            if (white.equals(key)) {
                continue;
            }

            Item item = new Item();
            item.key = key;
            item.name = app.activityInfo.applicationInfo.loadLabel(pm).toString();
            item.buildLabel(hostContext);

            // only system apps are offered here
            if ((app.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            item.path = hostContext.getString(R.string.main_applock_system_app_path);
            endList.add(item);

        }

        ArrayList<Item> confirmedItems = new ArrayList<>();
        for (Item v : endList) {
            if (v == null) {
                continue;
            }
            if (StringCipher.decrypt("").equals(v.key) || StringCipher.decrypt("").equals(v.key) || StringCipher.decrypt("").equals(v.key)) {
                v.enabled = true;
                confirmedItems.add(v);
            }
        }
        list.items.clear();
        list.items.addAll(confirmedItems);
        list.notifyDataSetChanged();


        AppListAdapter lockedApps = appAdapter.lockedAdapter;
        Observable.just(true).map(new InstalledAppsFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AppListConsumer(lockedApps));
    }

    @Override
    public void onGuideComplete() {
        Context context = hostContext;

        Intent intent = new Intent();
        intent.setClass(context, GuideSetPermissionActivity.class);
        intent.putStringArrayListExtra(GuideSetPermissionActivity.EXTRA_PACKAGES, selectedPackages);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonNext) {
            List<Item> systemApps = appAdapter.appAdapter.items;
            List<Item> dangerApps = appAdapter.lockedAdapter.items;
            if (systemApps == null || systemApps.size() <= 0) {
                if (dangerApps == null || dangerApps.size() <= 0) {
                    AndroidUtils.showToast(hostContext, getString(R.string.main_select_dangerous_app_tip), Toast.LENGTH_SHORT);
                    return;
                }
            }

            selectedPackages.clear();

            for (Item item : systemApps) {
                if (item == null || !item.enabled) {
                    continue;
                }
                selectedPackages.add(item.key);
            }

            for (Item item : dangerApps) {
                if (item == null || !item.enabled) {
                    continue;
                }
                selectedPackages.add(item.key);
            }

            if (selectedPackages.size() > 0) {
                Activity activity = (Activity) hostContext;
                if (GuideCommonAppAdCache.instance == null) {
                    synchronized (GuideCommonAppAdCache.class) {
                        if (GuideCommonAppAdCache.instance == null) {
                            GuideCommonAppAdCache.instance = new GuideCommonAppAdCache();
                        }
                    }
                }
                runWithLoading(activity, GuideCommonAppAdCache.instance, nextButton);
            } else {
                AndroidUtils.showToast(hostContext, getString(R.string.main_select_dangerous_app_at_least_one_tip), Toast.LENGTH_SHORT);

            }
        }
    }
}
