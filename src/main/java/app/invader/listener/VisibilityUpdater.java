package app.invader.listener;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;

import app.ads.StringCipher;

import e.a0.r;

public final class VisibilityUpdater implements i.j.a.a {
    public final InvaderCenterActivity activity;
    public final boolean enabled;

    @Override
    public final Object invoke() {
        InvaderCenterActivity activity = this.activity;
        boolean enabled = this.enabled;
        g.a.b.a.a.t("", e.u.a.a(activity).edit(), enabled);
        activity.recyclerView.setVisibility(enabled ? 0 : 8);
        activity.emptyView.setVisibility(enabled && activity.items != null && activity.items.size() > 0 ? 0 : 8);
        r.b1(activity, StringCipher.decrypt(""), enabled);
        return null;
    }

    public VisibilityUpdater(InvaderCenterActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
}
