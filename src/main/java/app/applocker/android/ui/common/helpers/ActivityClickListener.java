package app.applocker.android.ui.common.helpers;

import android.view.View;

import app.ads.StringCipher;
import app.applocker.android.ui.base.AppBaseActivity;

import e.a0.r;

public final class ActivityClickListener implements View.OnClickListener {
    public final AppBaseActivity activity;

    public ActivityClickListener(AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        r.p(activity, StringCipher.decrypt(""));
    }
}
