/*
 * On click, stores a grant callback and a deny callback in the activity's permissionCallbacks
 * under keys built from request code 6002. It then either asks for a decrypted permission or, if
 * the permission is already held, calls onPermissionGranted directly. A click-log call follows in
 * every case.
 */
package app.applocker.android.ui.common.helpers;

import android.view.View;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

import app.ads.StringCipher;
import app.applocker.android.ui.base.AppBaseActivity;
import app.applocker.base.base.ui.BaseActivity;

import app.util.AppHelpers;

import java.util.Map;

public final class PermissionRequestListener implements View.OnClickListener {
    public final AppBaseActivity activity;

    public PermissionRequestListener(AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppBaseActivity app = activity;
        PrimaryPermissionCallback primaryCallback = new PrimaryPermissionCallback(app);
        SecondaryPermissionCallback secondaryCallback = new SecondaryPermissionCallback(app);
        String permission = StringCipher.decrypt("");
        try {
            // 注册回调, 未授权时请求权限
            Map callbacks = app.permissionCallbacks;
            BaseActivity.Companion companion = BaseActivity.Companion;
            // Both callbacks are stored before any request is issued, under the primary and
            // secondary keys that BaseActivity.Companion derives from code 6002.
            callbacks.put(companion.primaryCallbackKey(6002), primaryCallback);
            app.permissionCallbacks.put(companion.secondaryCallbackKey(6002), secondaryCallback);
            // A non-zero result means the permission is not held (PERMISSION_GRANTED is 0), so a
            // request is sent. Otherwise no dialog is shown.
            if (ContextCompat.checkSelfPermission(app, permission) != 0) {
                ActivityCompat.requestPermissions(app, new String[]{permission}, 6002);
            } else {
                app.onPermissionGranted();
            }
        } catch (Throwable th) {
        }
        // This log call runs even if the block above threw, because the empty catch swallows the
        // error.
        AppHelpers.logAllowClick(app, StringCipher.decrypt(""));
    }
}
