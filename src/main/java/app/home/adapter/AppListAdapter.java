/*
 * Shows a list of Item rows (app icon, name, path text and lock switch) inside a RecyclerView.
 * Rows are inflated from item_app, held in AppViewHolder and filled in onBindViewHolder. A click
 * anywhere on a row goes through ItemClickListener to the OnItemClickListener stored in
 * itemClickListener, which receives the row's lock switch and its position. The constructor stores
 * the given list by reference rather than copying it.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;
import app.applocker.android.ui.common.widget.common.AppLockSwitch;
import app.applocker.base.base.widget.common.SafeImageView;

import app.ads.StringCipher;
import app.model.Item;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports zero rows and binding does nothing.
     */
    public List<Item> items;
    /**
     * Assigned from outside (HomeAdapter puts a RowClickListener here on each bind); while null,
     * row clicks are ignored.
     */
    public OnItemClickListener itemClickListener;

    public AppListAdapter(List<Item> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder vh = (AppViewHolder) holder;
        // Skips null lists and positions past the current size, so such a holder keeps whatever it
        // showed when it was last bound.
        if (items != null && position < items.size()) {
            Item item = items.get(position);
            if (item != null) {
                AppCompatImageView appIcon = vh.icon;
                // An item whose key equals the decrypted constant gets the bundled
                // default_app_icon and no package-manager lookup.
                if (item.key.equals(StringCipher.decrypt(""))) {
                    appIcon.setImageResource(R.drawable.default_app_icon);
                }else {
                    Context viewContext = appIcon.getContext();
                    String packageName = item.key;
                    Drawable packageIcon = null;
                    // getApplicationIcon throws for a package that is not installed; the exception
                    // is swallowed and packageIcon stays null, so Glide shows the system default
                    // app icon, which is both the placeholder and the error image.
                    try {
                        packageIcon = viewContext.getPackageManager().getApplicationIcon(packageName);
                    } catch (Exception ignored) {
                    }
                    Glide.with(viewContext)
                            .load(packageIcon)
                            .placeholder(android.R.drawable.sym_def_app_icon)
                            .error(android.R.drawable.sym_def_app_icon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(appIcon);
                }


                vh.name.setText(item.name);
                vh.summary.setText(item.path);

                vh.lockSwitch.setChecked(item.enabled, false);
                // A new listener is attached on every bind and keeps this bind's position, so a
                // click reports the position the row had when it was last bound.
                vh.itemView.setOnClickListener(new ItemClickListener(this, vh, position));
            }
        }
    }

    /**
     * Looks up the four child views once per inflated row, so binds reuse the references.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        public SafeImageView icon;
        public TextView name;
        public TextView summary;
        public AppLockSwitch lockSwitch;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.default_app_icon);
            name = itemView.findViewById(R.id.default_app_name);
            summary = itemView.findViewById(R.id.default_app_summary);
            lockSwitch = itemView.findViewById(R.id.default_app_switch);
        }
    }

    /**
     * The view argument is the row's lock switch and pos is the row's index in items, both
     * supplied by ItemClickListener.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int pos);
    }
}
