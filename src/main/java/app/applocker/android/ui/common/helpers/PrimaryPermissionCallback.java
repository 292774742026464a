/*
 * A Function0 callback that logs a permission-granted event for its activity through
 * AppHelpers.logGranted and returns Unit. PermissionRequestListener stores it under the primary
 * key for request code 6002.
 */
package app.applocker.android.ui.common.helpers;

import app.ads.StringCipher;
import app.applocker.android.ui.base.AppBaseActivity;

import app.util.AppHelpers;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class PrimaryPermissionCallback implements Function0 {
    public final AppBaseActivity activity;

    public PrimaryPermissionCallback(AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        AppHelpers.logGranted(activity, StringCipher.decrypt(""));
        return Unit.INSTANCE;
    }
}
