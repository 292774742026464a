/*
 * Passes true to the list activity's setAllSelected whenever the attached view is clicked;
 * DeleteConfirmListener and DeleteSelectedListener pass false.
 */
package app.invader.listener;

import android.view.View;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;

public final class SelectModeOnClickListener implements View.OnClickListener {
    public final InvaderCenterActivity activity;

    public SelectModeOnClickListener(InvaderCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setAllSelected(true);
    }
}
