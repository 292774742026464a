/*
 * Supplies exactly two pages, each with a label, an action text and a nested three-column grid
 * RecyclerView. Page 0 shows appAdapter with its action hidden. Page 1 shows lockedAdapter with a
 * visible action wired to ToggleClickListener. Both nested adapters are created once here and
 * reused on every bind, and expanded is the shared toggle state that the listener flips.
 */
package app.lock.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;

public class TabPagerAdapter extends RecyclerView.Adapter {

    public Context context;

    public AppListAdapter appAdapter;
    public AppListAdapter lockedAdapter;

    /**
     * Starts true; each tap on page 1's action inverts it, and the new value is written to the
     * locked items' enabled state.
     */
    public boolean expanded = true;

    public TabPagerAdapter(Context context) {
        this.context = context;

        appAdapter = new AppListAdapter(context);
        lockedAdapter = new AppListAdapter(context);
    }

    public class PageViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public TextView action;

        public RecyclerView list;

        public PageViewHolder(View view) {
            super(view);

            label = view.findViewById(R.id.list_label);
            action = view.findViewById(R.id.list_action);

            list = view.findViewById(R.id.list);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed count; onBindViewHolder handles only positions 0 and 1.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_pager, null);

        return new PageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int position) {
        PageViewHolder holder = (PageViewHolder) _holder;

        // A new layout manager is set on each bind, so a rebound page gets a fresh three-column
        // grid.
        holder.list.setLayoutManager(new GridLayoutManager(context, 3));

        if (position == 0) {
            holder.label.setText(context.getString(R.string.apps));
            // INVISIBLE rather than GONE keeps the action's space in the header layout.
            holder.action.setVisibility(View.INVISIBLE);

            holder.list.setAdapter(appAdapter);
        } else if (position == 1) {
            holder.label.setText(context.getString(R.string.locked_apps));
            holder.action.setVisibility(View.VISIBLE);

            holder.list.setAdapter(lockedAdapter);

            // Passing the position lets TabItemsMapper pick lockedAdapter's items when the action
            // is tapped.
            holder.action.setOnClickListener(new ToggleClickListener(this, position, holder));
        }
    }
}
