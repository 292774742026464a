/*
 * Closes the image viewer when the attached view is clicked, by finishing the activity it was
 * built with.
 */
package app.invader.listener;

import android.view.View;

import app.applocker.android.ui.invader.activity.InvaderImageShowActivity;

public final class CloseImageShowListener implements View.OnClickListener {
    public final InvaderImageShowActivity activity;

    public CloseImageShowListener(InvaderImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
