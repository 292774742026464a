package app.applocker.android.ui.common.helpers;

import app.ads.StringCipher;
import app.applocker.android.ui.base.AppBaseActivity;

import e.a0.r;

public final class PrimaryPermissionCallback implements i.j.a.a {
    public final AppBaseActivity activity;

    public PrimaryPermissionCallback(AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        r.P0(activity, StringCipher.decrypt(""));
        return i.f_2.a;
    }
}
