package app.invader.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.PhotoItem;

import g.b.a.e_2;
import g.b.a.j.p.k_2;

import java.util.List;

public class InvaderListAdapter extends RecyclerView.g_2 {
        public InvaderListAdapter.ItemClickCallback callback;
        public Context context;
        public List<PhotoItem> items;

        public class ItemViewHolder extends RecyclerView.c0 {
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
        public void onBindViewHolder(RecyclerView.c0 holder, int position) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                PhotoItem photoItem = this.items.get(position);
                if (photoItem != null) {
                        ((e_2) g.b.a.b.d(this.context).l(photoItem.name).d(k_2.a)).u(viewHolder.thumbnail);
                        viewHolder.selectionMark.setSelected(photoItem.flagged);
                        viewHolder.selectionMark.setVisibility(photoItem.deleted ? View.VISIBLE : View.GONE);
                        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder, photoItem, position));
                }
        }

        @Override
        public RecyclerView.c0 onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = View.inflate(this.context, 2131492980, null);
                return new ItemViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
                return this.items == null ? 0 : this.items.size();
        }
public interface ItemClickCallback {
}

}
