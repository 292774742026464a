/*
 * Finishes the photo list activity it holds when the attached view is clicked, leaving that
 * screen.
 */
package app.invader.listener;

import android.view.View;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;

public final class CloseOnClickListener implements View.OnClickListener {
    public final InvaderCenterActivity activity;

    public CloseOnClickListener(InvaderCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
