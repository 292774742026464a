package app.permission;

import android.annotation.TargetApi;
import android.app.AppOpsManager;

import i.j.a.p;

@TargetApi(21)
public final class AppOpListener implements AppOpsManager.OnOpChangedListener {
    public p<? super String, ? super String, i.f_2> callback;

    @Override
    public void onOpChanged(String op, String packageName) {
        try {
            p<? super String, ? super String, i.f_2> callback = this.callback;
            if (callback != null) {
                callback.invoke(op, packageName);
            }
        } catch (Throwable th) {
        }
    }
}
