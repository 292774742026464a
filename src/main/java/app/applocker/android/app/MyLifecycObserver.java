package app.applocker.android.app;

import android.content.Intent;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;

import app.applocker.android.MyApplication;
import app.ads.StringCipher;
import app.applocker.state.AppContextHolder;

import e.p.i_2;
import e.p.q;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public final class MyLifecycObserver implements i_2 {
    public static final String TAG = StringCipher.decrypt("");
    public static final Companion Companion = new Companion();

    @q(value = Lifecycle.Event.ON_CREATE)
    public final void onCreate() {
    }

    @q(value = Lifecycle.Event.ON_START)
    public final void onStart() {
    }

    @q(value = Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        Intent broadcast = new Intent(StringCipher.decrypt(""));
        broadcast.putExtra(StringCipher.decrypt(""), false);
        e.r.a.a manager = e.r.a.a.a(AppContextHolder.application);
        manager.c(broadcast);
        MyApplication application = MyApplication.getInstance2();
        AtomicBoolean restartFlag = application.getRestartFlag();
        restartFlag.set(false);
        application.getHandler().removeMessages(16);
    }

    @q(value = Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        Intent broadcast = new Intent(StringCipher.decrypt(""));
        broadcast.putExtra(StringCipher.decrypt(""), true);
        e.r.a.a manager = e.r.a.a.a(AppContextHolder.application);
        manager.c(broadcast);
    }

    @q(value = Lifecycle.Event.ON_STOP)
    public final void onStop() {
        if (!MyApplication.getInstance2().getRestartFlag().get()) {
            MyApplication.getInstance2().finishMarkedActivities();
        }
    }

    @q(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
    }

    public static final class Companion {
    }
}
