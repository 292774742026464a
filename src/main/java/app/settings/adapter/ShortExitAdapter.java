/*
 * Fills a RecyclerView with plain string rows and shows a check icon only on the row at
 * selectedPosition. Each bind hides the icon and then shows it again on the selected row, storing
 * that icon in selectedView. ShortExitItemClickListener, attached to every row on bind, reads
 * selectedView to move the check when another row is tapped, and reads the listener field to save
 * the choice.
 */
package app.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ShortExitAdapter extends RecyclerView.Adapter {
    public Context context;
    public OnShortExitSelectedListener listener;
    public List<String> items;
    /**
     * Row checked on bind; only the constructor sets it.
     */
    public int selectedPosition;
    /**
     * Icon of the checked row, shared with the click handler; null until the selected row is bound
     * or a row is tapped.
     */
    public View selectedView = null;

    public interface OnShortExitSelectedListener {
    }

    public class ShortExitHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView label;

        public ShortExitHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(2131296651);
            this.checkIcon = (ImageView) itemView.findViewById(2131296638);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<String> list = this.items;
        // A null list gives zero rows.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ShortExitHolder holder = (ShortExitHolder) viewHolder;
        String text = this.items.get(position);
        holder.label.setText(text);
        // Holders are recycled, so resetting to GONE first stops a holder that once showed the
        // selected row from keeping its check.
        holder.checkIcon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new ShortExitItemClickListener(this, holder, position));
        if (this.selectedPosition == position) {
            View view = holder.checkIcon;
            this.selectedView = view;
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // A null root means the item layout's root params are not applied against the
        // RecyclerView.
        return new ShortExitHolder(View.inflate(this.context, 2131492983, null));
    }

    public ShortExitAdapter(Context context, List<String> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }
}
