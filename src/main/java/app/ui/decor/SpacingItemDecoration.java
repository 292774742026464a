package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This decoration can be used for adding a spacing between items in
 * a list.
 */
public final class SpacingItemDecoration extends LastItemDecoration {
  public int orientation=LinearLayoutManager.VERTICAL;

  public int horizontalSpacing;
  public int verticalSpacing;
  /**
   * Should the space also be applied before the first and after the last item?
   */
  public boolean includeEdge;

  @Override
  public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    if(orientation== LinearLayoutManager.VERTICAL) { // vertical list
      if (includeEdge) {
        if (isLastItem(parent, view)) {
          // Space above and below the last item
          outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
        } else {
          // Space above each item
          outRect.set(horizontalSpacing, verticalSpacing, horizontalSpacing, 0);
        }
      } else if (isLastItem(parent, view)) {
        // No space below the last item
        outRect.set(horizontalSpacing, 0, horizontalSpacing, 0);
      } else {
        // Space below each item
        outRect.set(horizontalSpacing, 0, horizontalSpacing, verticalSpacing);
      }
    } else { // horizontal list
      if (includeEdge) {
        if (isLastItem(parent, view)) {
          // Space on both sides of the last item
          outRect.set(verticalSpacing, 0, verticalSpacing, 0);
        } else {
          // Space before each item
          outRect.set(verticalSpacing, 0, 0, 0);
        }
      } else if (isLastItem(parent, view)) {
        // Don't add any space if it's the last item
        outRect.set(0, 0, 0, 0);
      } else {
        // Space after each item
        outRect.set(0, 0, verticalSpacing, 0);
      }
    }
  }
}
