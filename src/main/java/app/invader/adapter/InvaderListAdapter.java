/*
 * Shows captured photos in a RecyclerView. Each bound row loads its image file into a thumbnail
 * and shows a selection mark whose selected state follows the photo's flagged field. The adapter
 * only renders rows and wires clicks: every bound row gets an ItemClickListener that toggles the
 * flag and then forwards to the callback assigned from outside.
 */
package app.invader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.PhotoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class InvaderListAdapter extends RecyclerView.Adapter {
        /**
         * Assigned from outside after construction; while it is null, a click only flips the
         * selection mark.
         */
        public InvaderListAdapter.ItemClickCallback callback;
        public Context context;
        public List<PhotoItem> items;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
                public ImageView thumbnail;
                public ImageView selectionMark;

                public ItemViewHolder(View itemView) {
                        super(itemView);
                        this.thumbnail = itemView.findViewById(2131296646);
                        this.selectionMark = itemView.findViewById(2131296647);
                }
        }

        public InvaderListAdapter(Context context, List<PhotoItem> items) {
                this.context = context;
                this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                PhotoItem photoItem = this.items.get(position);
                // A null entry is skipped, so a recycled view keeps the image, mark and listener
                // from whatever it showed before.
                if (photoItem != null) {
                        Glide.with(this.context).load(photoItem.path).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.thumbnail);
                        viewHolder.selectionMark.setSelected(photoItem.flagged);
                        // The mark is GONE for photos that are not selectable, and
                        // ItemClickListener checks that visibility before toggling the flag.
                        viewHolder.selectionMark.setVisibility(photoItem.selectable ? View.VISIBLE : View.GONE);
                        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder, photoItem, position));
                }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated with no parent, so View.inflate applies no parent layout params to the
                // row root.
                View itemView = View.inflate(this.context, 2131492980, null);
                return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
                // A null list counts as zero items rather than throwing.
                return this.items == null ? 0 : this.items.size();
        }
/**
 * Has no members; ItemClickListener casts it to InvaderCenterCallback to reach the activity.
 */
public interface ItemClickCallback {
}

}
