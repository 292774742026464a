/*
 * Runs on each timer tick and logs an event for each of the two permissions found granted: the op
 * checked by checkOpAllowed and overlay drawing. The tick is returned unchanged.
 */
package app.applocker.android.guide.callbacks;

import app.applocker.android.guide.GuideSetPermissionActivity;
import app.permission.PermissionHelper;
import app.ads.StringCipher;

import app.util.AppHelpers;

import io.reactivex.functions.Function;

public final class PermissionRevokeFunction implements Function {
    public final GuideSetPermissionActivity activity;

    public PermissionRevokeFunction(GuideSetPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object tick) {
        GuideSetPermissionActivity guideSetPermissionActivity = this.activity;
        Long v = (Long) tick;
        // The two checks are independent. With both permissions granted, two events are logged on
        // the same tick, and they are logged again on every later tick while still granted.
        if (PermissionHelper.INSTANCE.checkOpAllowed(guideSetPermissionActivity.context)) {
            AppHelpers.logEvent(guideSetPermissionActivity.context, StringCipher.decrypt(""), -1);
        }
        if (PermissionHelper.INSTANCE.canDrawOverlays(guideSetPermissionActivity.context)) {
            AppHelpers.logEvent(guideSetPermissionActivity.context, StringCipher.decrypt(""), -1);
        }
        return v;
    }
}
