/*
 * Holds the photo list activity for ItemClickListener, which casts the adapter's callback to this
 * type to reach the activity's items and actions.
 */
package app.invader.listener;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;

import app.invader.adapter.InvaderListAdapter;

public final class InvaderCenterCallback implements InvaderListAdapter.ItemClickCallback {
    public final InvaderCenterActivity activity;

    public InvaderCenterCallback(InvaderCenterActivity activity) {
        this.activity = activity;
    }
}
