/*
 * Fills a RecyclerView with language rows and marks one of them as selected by showing its check
 * icon. Row 0 always shows a fixed string resource. Every other row shows the name of the
 * CollatedString at its position in languages. The adapter keeps the selected row's check icon in
 * selectedView. The LanguageClickListener created for each row in onBindViewHolder uses it to move
 * the check without rebinding, and casts the listener field to SettingLanguageSelector.
 */
package app.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.collation.CollatedString;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    public Context context;
    public OnLanguageSelectedListener listener;
    public List<CollatedString> languages;
    /**
     * Check icon of the row shown as selected; null until that row is bound or a row is tapped.
     */
    public View selectedView;
    /**
     * Position whose check is shown on bind. Only the constructor sets it; clicks change
     * selectedView but not this value.
     */
    public int selectedIndex;

    public interface OnLanguageSelectedListener {
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {
        public ImageView checkIcon;
        public TextView label;

        public LanguageHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(2131296649);
            this.checkIcon = (ImageView) itemView.findViewById(2131296648);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<CollatedString> list = this.languages;
        // A null list gives zero rows instead of throwing.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LanguageHolder holder = (LanguageHolder) viewHolder;
        CollatedString collatedString = null;
        // Position 0 never reads the list, so a list of 5 entries gives 5 rows, the first labelled
        // from resources rather than from languages.get(0).
        if (position == 0) {
            holder.label.setText(this.context.getResources().getString(2131755371));
        } else {
            collatedString = this.languages.get(position);
            // A null entry returns early, leaving the recycled holder's old label, check state and
            // click listener in place.
            if (collatedString == null) {
                return;
            }
            holder.label.setText(collatedString.name);
        }
        // Recording this icon lets a later click hide the check on whichever view currently holds
        // it.
        if (this.selectedIndex == position) {
            this.selectedView = holder.checkIcon;
        }
        holder.checkIcon.setVisibility(this.selectedIndex == position ? View.VISIBLE : View.GONE);
        // A new listener on every bind captures this holder and position, so a recycled holder
        // reports the position it now shows.
        holder.itemView.setOnClickListener(new LanguageClickListener(this, holder, position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the item root's layout params are not resolved
        // against the RecyclerView.
        return new LanguageHolder(LayoutInflater.from(this.context).inflate(2131492981, null));
    }

    public LanguageAdapter(Context context, List<CollatedString> collatedStr, int selectedIndex) {
        this.context = context;
        this.languages = collatedStr;
        this.selectedIndex = selectedIndex;
    }
}
