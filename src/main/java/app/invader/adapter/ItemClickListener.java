/*
 * Handles a tap on one photo row. When the row's selection mark is visible, it first flips the
 * photo's flagged state. Then, if the adapter has a callback, it re-reads the photo at the same
 * index from the activity's list. For selectable photos it updates the activity's action button to
 * say whether any photo is still flagged. For other photos it opens the image viewer with the
 * photo path and formatted date. The stored position is the index at bind time.
 */
package app.invader.adapter;

import android.content.Intent;
import android.view.View;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;
import app.applocker.android.ui.invader.activity.InvaderImageShowActivity;

import app.camera.PhotoItem;

import app.invader.listener.InvaderCenterCallback;

import java.util.Iterator;
import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {
    public final InvaderListAdapter adapter;
    public final InvaderListAdapter.ItemViewHolder holder;
    public final PhotoItem item;
    public final int position;

    public ItemClickListener(InvaderListAdapter adapter, InvaderListAdapter.ItemViewHolder holder, PhotoItem item, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        InvaderListAdapter invaderListAdapter = this.adapter;
        InvaderListAdapter.ItemViewHolder itemViewHolder = this.holder;
        PhotoItem photoItem = this.item;
        int i = this.position;
        Objects.requireNonNull(invaderListAdapter);
        // Visibility stands for selection mode: the adapter makes the mark VISIBLE only for
        // selectable photos.
        if (itemViewHolder.selectionMark.getVisibility() == View.VISIBLE) {
            itemViewHolder.selectionMark.setSelected(!photoItem.flagged);
            photoItem.flagged = !photoItem.flagged;
        }
        InvaderListAdapter.ItemClickCallback itemClickCallback = invaderListAdapter.callback;
        if (itemClickCallback != null) {
            InvaderCenterActivity activity = ((InvaderCenterCallback) itemClickCallback).activity;
            // Guards against an index past the end of the activity list or a null entry there;
            // either case ends the tap here.
            if (i < activity.items.size() && activity.items.get(i) != null) {
                PhotoItem photoItem2 = activity.items.get(i);
                boolean anySelected = true;
                if (photoItem2.selectable) {
                    if (!photoItem2.flagged) {
                        // Nothing to update while another photo is still selected
                        Iterator<PhotoItem> iterator = activity.items.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                // Reached only when no photo in the list is flagged, for example
                                // after unflagging the last flagged one of three photos.
                                anySelected = false;
                                break;
                            }
                            if (iterator.next().flagged) {
                                return;
                            }
                        }
                    }
                    // True here means this photo is now flagged, so no scan was needed.
                    activity.updateActionButton(anySelected);
                    return;
                }
                String path = photoItem2.path;
                String formatDate = photoItem2.formatDate();
                // Explicit intent to the viewer; the extras carry the file path and the title
                // text.
                Intent intent = new Intent();
                intent.setClass(activity, InvaderImageShowActivity.class);
                intent.putExtra(InvaderImageShowActivity.EXTRA_IMAGE_URL, path);
                intent.putExtra(InvaderImageShowActivity.EXTRA_TITLE, formatDate);
                activity.startActivity(intent);
            }
        }
    }
}
