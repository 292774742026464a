/*
 * Consumer for a one-shot timer: whatever value it receives, it calls MyApplication.exitApp. The
 * activity passed to the constructor is not stored.
 */
package app.settings.listener;

import app.applocker.android.MyApplication;
import app.applocker.android.ui.settings.activity.MainResetPwdActivity;
import io.reactivex.functions.Consumer;

public class ResetPwdTickSubscriber implements Consumer {
    @Override
    public void accept(Object secondLeft) throws Exception {
        MyApplication.getInstance().exitApp();
    }

    public ResetPwdTickSubscriber(MainResetPwdActivity activity) {
        super();
    }
}
