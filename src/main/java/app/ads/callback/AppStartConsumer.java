/*
 * RxJava consumer, shared through INSTANCE, that on each value exits the application through
 * MyApplication and then sends a local broadcast whose action comes from StringCipher.
 */
package app.ads.callback;

import app.applocker.android.MyApplication;
import app.ads.StringCipher;
import app.applocker.android.ui.common.helpers.LocalBroadcastHelper;

import io.reactivex.functions.Consumer;

// Consumer that exits the app and sends a local broadcast
public final class AppStartConsumer implements Consumer {
    public final static AppStartConsumer INSTANCE = new AppStartConsumer();
    
    @Override
    public final void accept(Object value) {
        // A value that is not a Long throws ClassCastException here, before the exit runs.
        Long tick = (Long) value;
        MyApplication.getInstance().exitApp();
        LocalBroadcastHelper.sendLocalBroadcast(StringCipher.decrypt(""));
    }
}
