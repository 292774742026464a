/*
 * Forwards app-op change events, the op name and the package name, to an optional Kotlin callback.
 * With no callback set, events are dropped.
 */
package app.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

@TargetApi(21)
public final class AppOpListener implements AppOpsManager.OnOpChangedListener {
    public Function2<? super String, ? super String, Unit> callback;

    @Override
    public void onOpChanged(String op, String packageName) {
        // Any throwable from the callback is swallowed so it never escapes into the system's
        // listener dispatch.
        try {
            Function2<? super String, ? super String, Unit> callback = this.callback;
            if (callback != null) {
                callback.invoke(op, packageName);
            }
        } catch (Throwable th) {
        }
    }
}
