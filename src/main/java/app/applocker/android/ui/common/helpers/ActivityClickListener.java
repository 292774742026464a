/*
 * A click listener that logs a click event for its activity through AppHelpers.logClick, using a
 * decrypted event name. It does nothing else on click.
 */
package app.applocker.android.ui.common.helpers;

import android.view.View;

import app.ads.StringCipher;
import app.applocker.android.ui.base.AppBaseActivity;

import app.util.AppHelpers;

public final class ActivityClickListener implements View.OnClickListener {
    public final AppBaseActivity activity;

    public ActivityClickListener(AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppHelpers.logClick(activity, StringCipher.decrypt(""));
    }
}
