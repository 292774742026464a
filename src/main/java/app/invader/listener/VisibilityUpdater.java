/*
 * Applies the photo switch state as a Kotlin Function0, so it can run as a no-argument callback.
 * Invoke stores the flag in default shared preferences and shows or hides the photo list. It shows
 * the select bar only when the list has photos, and it logs the change.
 */
package app.invader.listener;

import android.view.View;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;

import app.ads.StringCipher;

import app.util.AppHelpers;

import androidx.preference.PreferenceManager;

import app.applocker.android.ui.common.helpers.EditorHelper;

import kotlin.jvm.functions.Function0;

public final class VisibilityUpdater implements Function0 {
    public final InvaderCenterActivity activity;
    public final boolean enabled;

    @Override
    public final Object invoke() {
        InvaderCenterActivity activity = this.activity;
        boolean enabled = this.enabled;
        EditorHelper.putBoolean("", PreferenceManager.getDefaultSharedPreferences(activity).edit(), enabled);
        activity.recyclerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Example: enabling with a null or empty items list shows the list but keeps the select
        // bar GONE.
        activity.selectBar.setVisibility(enabled && activity.items != null && activity.items.size() > 0 ? View.VISIBLE : View.GONE);
        AppHelpers.logSwitch(activity, StringCipher.decrypt(""), enabled);
        // Function0 requires an Object result, and there is nothing to report, so null is
        // returned.
        return null;
    }

    public VisibilityUpdater(InvaderCenterActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }
}
