/*
 * Shows cached notification entries in a RecyclerView, one row per CacheEntry with its package
 * name, text, relative time and an icon that Glide loads from the entry's cache file. Tapping a
 * row removes it from the list and fires the stored notification's content intent, or an app
 * launch intent when the cache holds no notification for the entry's key. The tap then deletes the
 * entry from NotificationCache in the background and asks the activity to refresh its empty state.
 * The items list is the shared state: binding, removeItem and onClick all index into it, so
 * positions must match the list at the moment of the click.
 */
package app.notice.adapter;

import android.app.Notification;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.StringCipher;
import app.applocker.android.MyApplication;
import app.applocker.android.R;
import app.applocker.android.ui.notice.activity.NoticeMainActivity;
import app.notification.cache.CacheEntry;
import app.notification.cache.NotificationCache;

import app.util.AppHelpers;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/* Notice Adapter */
public final class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface NoticeAdapterListener {

    }
    /**
     * Clicks do nothing while this is null; once set, onClick casts it to NoticeMainActivity, so
     * anything else assigned here throws a ClassCastException on the first tap.
     */
    public NoticeAdapterListener listener;

    /**
     * Backing list for the rows; its size is the item count, and list indexes are adapter
     * positions.
     */
    public List<CacheEntry> items = new ArrayList<>();

    public final void removeItem(CacheEntry model) {
        // The index is read before removal because the entry is gone afterwards; if the model is
        // absent, indexOf gives -1 and remove leaves the list unchanged.
        int pos = items.indexOf(model);
        items.remove(model);
        notifyItemRemoved(pos);
        // Rebinds every row from the removed slot to the end so their positions refresh. Example:
        // with 5 items, removing index 1 leaves 4, and the range is 1 with count 3.
        notifyItemRangeChanged(pos, getItemCount() - pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_notification_notice, parent, false);
        return new NoticeViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
            // The subtitle shows the entry's text, and the time row shows the relative time the
            // entry computes.
            CacheEntry item = items.get(position);
            String timeStr = item.text;
            StringCipher.decrypt("Bg==");

            viewHolder.title.setText(item.packageName);
            viewHolder.subtitle.setText(timeStr);
            viewHolder.time.setText(item.getRelativeTime());

            RequestManager requestManager = Glide.with(viewHolder.itemView.getContext());
            // The icon comes from the file at the entry's cache path; DiskCacheStrategy.DATA keeps
            // the loaded source data in Glide's disk cache.
            File filePath = new File(item.getCachePath(viewHolder.itemView.getContext()));
            Uri imageUri = Uri.fromFile(filePath);
            // Load the cached icon file into the image view
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
            requestBuilder = requestBuilder.load(imageUri);
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA).into(viewHolder.icon);
        }
    }

    public final class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final NoticeAdapter adapter;
        public final ImageView icon;
        public TextView title, subtitle, time;

        public NoticeViewHolder(NoticeAdapter paramAdapter, View itemView) {
            super(itemView);
            adapter = paramAdapter;
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            time = itemView.findViewById(R.id.time);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is -1 (NO_POSITION) when the holder no longer maps to data, for
            // example mid-removal, so such clicks are skipped.
            int position = getAdapterPosition();
            if (position >= 0) {
                if (adapter.listener != null) {
                    NoticeMainActivity activity = (NoticeMainActivity) adapter.listener;
                    MyApplication.getInstance().scheduleFinishAll();
                    NoticeAdapter adapter = activity.getAdapter();
                    // The entry is looked up before removeItem, since removal shifts every later
                    // position down by one.
                    CacheEntry item = adapter.items.get(position);
                    activity.getAdapter().removeItem(item);
                    // Any failure while sending either intent is swallowed, so the entry is still
                    // deleted and the empty state still refreshed.
                    try {
                        Notification notif = NotificationCache.getInstance().notifications.get(item.key);
                        if (notif != null) {
                            try {
                                notif.contentIntent.send();
                            } catch (Exception ignored) {
                            }
                        } else {
                            AppHelpers.appLaunchIntent(activity, item).send();
                        }
                    } catch (Throwable ignored) {
                    }
                    NotificationCache cache = NotificationCache.getInstance();
                    // Deletes the entry on the serial executor, so deletions run one at a time in
                    // tap order; a failure to start the task is ignored.
                    AsyncTask task = cache.new DeleteEntryTask(item);
                    try {
                        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Object[0]);
                    } catch (Exception ignored) {
                    }
                    activity.updateEmptyState();
                }
            }
        }
    }
}
