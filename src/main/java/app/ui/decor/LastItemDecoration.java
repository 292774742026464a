package app.ui.decor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This decoration provides some support for decorations that want to
 * treat the last item within a recycler view differently.
 */
public abstract class LastItemDecoration extends RecyclerView.ItemDecoration {

  /**
   * Determines if the child view is the last item in the list.
   *
   * @param parent The recycler view.
   * @param view The view, which position is to be queried.
   * @return True if the item is the last item in the list. False otherwise.
   */
  public final boolean isLastItem(final RecyclerView parent, final View view) {
    final RecyclerView.Adapter adapter = parent.getAdapter();
    final int position         = parent.getChildAdapterPosition(view);
    final int itemCount        = adapter.getItemCount();

    return position == itemCount-1;
  }
}
