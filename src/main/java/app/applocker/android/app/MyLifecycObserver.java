package app.applocker.android.app;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;

import app.applocker.android.MyApplication;
import app.ads.StringCipher;
import app.applocker.state.AppContextHolder;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public final class MyLifecycObserver implements LifecycleObserver {
    public static final String TAG = StringCipher.decrypt("");
    public static final Companion Companion = new Companion();

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public final void onStart() {
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        Intent broadcast = new Intent(StringCipher.decrypt(""));
        broadcast.putExtra(StringCipher.decrypt(""), false);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppContextHolder.application);
        manager.sendBroadcast(broadcast);
        MyApplication application = MyApplication.getInstance();
        AtomicBoolean restartFlag = application.getRestartFlag();
        restartFlag.set(false);
        application.getHandler().removeMessages(16);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        Intent broadcast = new Intent(StringCipher.decrypt(""));
        broadcast.putExtra(StringCipher.decrypt(""), true);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(AppContextHolder.application);
        manager.sendBroadcast(broadcast);
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public final void onStop() {
        if (!MyApplication.getInstance().getRestartFlag().get()) {
            MyApplication.getInstance().finishMarkedActivities();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
    }

    public static final class Companion {
    }
}
