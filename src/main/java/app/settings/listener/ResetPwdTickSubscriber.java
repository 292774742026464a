package app.settings.listener;

import app.applocker.android.MyApplication;
import app.applocker.android.ui.settings.activity.MainResetPwdActivity;

public class ResetPwdTickSubscriber implements h.a.p.e_2 {
    @Override
    public void accept(Object secondLeft) throws Exception {
        MyApplication.getInstance2().exitApp();
    }

    public ResetPwdTickSubscriber(MainResetPwdActivity activity) {
        super();
    }
}
