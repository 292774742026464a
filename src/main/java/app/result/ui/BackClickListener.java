/*
 * Sends a click on its view to the result activity's back handling, so the view acts like the
 * system back key.
 */
package app.result.ui;

import android.view.View;

import app.applocker.android.ui.common.activity.ResultActivity;

public final class BackClickListener implements View.OnClickListener {

    public final ResultActivity activity;

    public BackClickListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
