/*
 * Shows a grid of Item entries, each with the icon of the installed package named by item.key, the
 * item's name, and a checkbox image that reflects item.enabled. Binding a row loads the icon
 * through the package manager and Glide. It also attaches a SelectClickListener, which flips
 * enabled and redraws the checkbox through setItemChecked. Nothing in this class adds to items, so
 * whoever fills or changes the list must notify the adapter afterwards.
 */
package app.lock.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;
import app.applocker.base.base.widget.common.SafeImageView;
import app.model.Item;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Public and read directly by TabItemsMapper; getItemCount treats a null list as empty.
     */
    public List<Item> items = new ArrayList<>();

    public AppListAdapter(Context context) {
        this.context = context;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        /**
         * The view's selected flag is what SelectClickListener reads to decide the next checked
         * value, so it must stay in step with item.enabled.
         */
        public ImageView checkBox;

        public SafeImageView icon;
        public TextView title;

        public AppViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }

    /**
     * Sets the selected flag and the drawable together; setting only the image would make the next
     * tap in SelectClickListener flip the wrong way.
     */
    public final void setItemChecked(AppViewHolder holder, boolean isChecked) {
        if (isChecked) {
            holder.checkBox.setSelected(true);
            holder.checkBox.setImageDrawable(context.getDrawable(R.drawable.ic_check_box_true));
        } else {
            holder.checkBox.setSelected(false);
            holder.checkBox.setImageDrawable(context.getDrawable(R.drawable.ic_check_box_false));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item layout's root are not applied
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_list, null);

        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        AppViewHolder holder = (AppViewHolder) _holder;

        Item item = items.get(position);
        // A null entry is skipped, so a recycled holder keeps whatever it last showed, including
        // its old click listener.
        if (item != null) {
            Drawable appIcon = null;
            try {
                // item.key is used as a package name; a package that cannot be found throws and
                // leaves appIcon null.
                appIcon = context.getPackageManager().getApplicationIcon(item.key);
            } catch (Exception e) {
                // Glide falls back to the default icon
            }
            Glide.with(context)
                    .load(appIcon)
                    .error(android.R.drawable.sym_def_app_icon)
                    .placeholder(android.R.drawable.sym_def_app_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.icon);
            holder.title.setText(item.name);
            setItemChecked(holder, item.enabled);

            // A new listener is created on each bind and captures this holder and item, so a
            // recycled view toggles the item it currently shows.
            holder.itemView.setOnClickListener(new SelectClickListener(this, holder, item));
        }
    }
}
