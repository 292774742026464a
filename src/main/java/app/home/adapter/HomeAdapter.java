/*
 * Drives the home screen list, with one entry per ConfigSection in groups: position 0 shows a
 * default-apps shortcut block, position 1 shows a native ad, and each later position shows a
 * titled nested list backed by its own AppListAdapter. addGroups appends sections and builds one
 * child adapter per section in the same order, so appAdapters.get(position) matches
 * groups.get(position) as long as every group is added through it. Native ads come from the
 * NativeAdCache singleton, and a new preload is requested each time a cached ad is shown. Clicks
 * in nested lists reach the host through a RowClickListener that holds the outer position.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.HomeItemAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.applocker.android.R;
import app.ads.StringCipher;
import app.ads.loader.NativeAdCache;
import app.model.ConfigSection;
import app.model.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index i holds the section for list position i; the section at position 0 supplies the items
     * for the shortcut block, and the one at position 1 must only be non-null for the ad to load.
     */
    public List<ConfigSection> groups;
    public List<AppListAdapter> appAdapters;

    /**
     * Position 0 uses the literal type 0, so neither of these may be set to 0 without changing
     * onCreateViewHolder.
     */
    public int adViewType = 2;
    public int appViewType = 1;
    /**
     * Keyed by adapter position; filled when an ad holder is bound and read by loadNativeAd.
     */
    public Map<Integer,HomeItemAdView> adViews = new HashMap<>();
    /**
     * Applied to the shortcut rows only when position 0 is bound, so it must be set before that
     * bind to take effect.
     */
    public View.OnClickListener clickListener;
    /**
     * RowClickListener casts this to MyHomeActivity; while it is null, clicks in nested lists are
     * ignored.
     */
    public HomeHost host;
    public Activity activity;

    public HomeAdapter( Activity activity) {
        this.groups = new ArrayList<>();
        this.appAdapters = new ArrayList<>();
        this.activity = activity;
    }

    public ConfigSection getGroup(int position) {
        return groups.get(position);
    }

    public void addGroups(List<ConfigSection> groups) {
        // Appends to what is already there, so passing the same sections twice duplicates both the
        // entries and their child adapters.
        this.groups.addAll(groups);
        for (ConfigSection section : groups) {
            List<Item> subItems = section.items;
            AppListAdapter subAdapter = new AppListAdapter(subItems);
            appAdapters.add(subAdapter);
        }
    }

    /**
     * Use after items change in place (for example an enabled flag) so every nested list redraws
     * its rows.
     */
    public final void refreshAppAdapters() {
        for (AppListAdapter adapter : appAdapters) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The null branch reports a single entry, and onBindViewHolder then returns early for it.
        return groups == null ? 1 : groups.size();
    }

    // position 0: default apps block, 1: native ad, others: app groups
    @Override
    public int getItemViewType(int position) {
        // The type depends only on position, not on the section's contents; with four groups the
        // types are 0, 2, 1, 1.
        if(position ==0){
            return 0;
        }else if(position ==1){
            return adViewType;
        }else {
            return appViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_home, parent, false);
            return new AdContainerViewHolder(item);
        }else if(viewType==adViewType){
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_native_home, parent, false);
            return new NativeAdViewHolder(item);
        }

        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_group, null);
        return new AppGroupViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // Positions without a section, and null sections, leave the holder as it was last bound.
        if (groups == null || position >= groups.size()) {
            return;
        }
        ConfigSection section = groups.get(position);
        if (section == null) {
            return;
        }

        if (baseHolder instanceof AppGroupViewHolder) {
            AppGroupViewHolder holder = (AppGroupViewHolder) baseHolder;
            holder.title.setText(section.title);
            // The layout manager and the matching child adapter are set on every bind because a
            // recycled holder may be reused at a different position.
            holder.list.setLayoutManager(new LinearLayoutManager(activity));
            AppListAdapter adapter = appAdapters.get(position);
            holder.list.setAdapter(adapter);
            // Replaces the child's click listener with one that holds this outer position, so
            // RowClickListener looks in the right section.
            adapter.itemClickListener = new RowClickListener(this, position);
        }else if(baseHolder instanceof NativeAdViewHolder){
            NativeAdViewHolder holder = (NativeAdViewHolder) baseHolder;
            // The view is registered first because loadNativeAd finds it by position and returns
            // early when the map is empty.
            adViews.put(position,holder.adView);
            loadNativeAd(position);
        }else if(baseHolder instanceof AdContainerViewHolder){
            View v;
            // Below Android 10 (Q) a different shortcut layout is used; it is inflated again on
            // every bind and replaces the container's contents, so old copies never pile up.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                v = LayoutInflater.from(activity).inflate(R.layout.layout_default_apps_android9, null);
            } else {
                v = LayoutInflater.from(activity).inflate(R.layout.layout_default_apps_android10, null);
            }
            ((AdContainerViewHolder)baseHolder).adContainer.removeAllViews();
            ((AdContainerViewHolder)baseHolder).adContainer.addView(v);
            List<Item> group = section.items;

            // the wifi row only exists in the pre-Android 10 layout
            RelativeLayout wifi = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? v.findViewById(R.id.action_tiktok) : null;
            RelativeLayout message = v.findViewById(R.id.action_sns);
            RelativeLayout phone = v.findViewById(R.id.action_music);
            if (clickListener != null) {
                if (wifi != null) {
                    wifi.setOnClickListener(clickListener);
                }
                message.setOnClickListener(clickListener);
                phone.setOnClickListener(clickListener);
            }
            // Each item is matched to a row by comparing its name with localized app names;
            // unmatched items, and settings on Android 10 and later where wifi is null, get a null
            // row, which bindAppRow ignores.
            for (Item item : group) {
                RelativeLayout row;
                if (activity.getString(R.string.app_name_settings).equals(item.name)) {
                    row = wifi;
                } else if (activity.getString(R.string.app_name_camera).equals(item.name)) {
                    row = message;
                } else if (activity.getString(R.string.app_name_clock).equals(item.name)) {
                    row = phone;
                } else {
                    row = null;
                }

                bindAppRow(activity, row, item);
            }
        }
    }

    /**
     * Shows a cached native ad in the view registered for this position. Without a cached ad or a
     * view, nothing changes and the view keeps its previous visibility.
     */
    public final void loadNativeAd(int position){
        if(adViews ==null || adViews.size()<=0){
            return;
        }
        HomeItemAdView adView = adViews.get(position);
        NativeAdCache cacheManager = NativeAdCache.getInstance();
        Context context = activity;
        NativeAd nativeAd = NativeAdCache.getInstance().getCachedAd();
        if(nativeAd !=null && adView !=null){
            adView.setVisibility(View.VISIBLE);
            adView.setNativeAd(nativeAd);
            // A preload is requested only after an ad has been taken from the cache and shown.
            cacheManager.preload(context.getApplicationContext(), StringCipher.decrypt(""), true);
        }
    }

    /**
     * Styles one shortcut row by lock state. Child 0 must be an ImageView and child 1 a
     * LinearLayout holding two TextViews; any other structure fails the casts. Locked rows are
     * selected, with a white title and green locked text. Unlocked rows have a black title and red
     * unlocked text.
     */
    public void bindAppRow(Activity activity, RelativeLayout wrapper, Item item) {
        if (wrapper == null || activity == null || item == null) {
            return;
        }
        wrapper.setSelected(item.enabled);
        ((ImageView) wrapper.getChildAt(0)).setSelected(item.enabled);
        LinearLayout nameWrapper = (LinearLayout) wrapper.getChildAt(1);
        TextView title = (TextView) nameWrapper.getChildAt(0);
        TextView summary = (TextView) nameWrapper.getChildAt(1);
        if (item.enabled) {
            title.setTextColor(Color.WHITE);
            summary.setText(activity.getString(R.string.app_lock_state_locked));
            summary.setTextColor(activity.getResources().getColor(R.color.green));
        } else {
            title.setTextColor(Color.BLACK);
            summary.setText(activity.getString(R.string.app_lock_state_unlocked));
            summary.setTextColor(activity.getResources().getColor(R.color.red));
        }
    }

    public class AppGroupViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RecyclerView list;

        public AppGroupViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.default_apps_title);
            list = itemView.findViewById(R.id.default_apps_list);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        public HomeItemAdView adView;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.ad_view);
        }
    }

    /**
     * Holds the FrameLayout that receives the freshly inflated shortcut layout at position 0.
     */
    public class AdContainerViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout adContainer;

        public AdContainerViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
        }
    }

    /**
     * Declares no methods; RowClickListener casts the host to MyHomeActivity to reach its list and
     * toggleAppLock.
     */
    public interface HomeHost {
    }
}
