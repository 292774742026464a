package app.applocker.android;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.base.OutBaseActivity;
import app.applocker.android.ui.common.activity.DialogProxyActivity;
import app.applocker.android.ui.common.kernel.LockManager;
import app.applocker.android.ui.lock.activity.LockVerifyActivity;
import app.applocker.android.ui.settings.activity.FirstSettingLockActivity;
import app.ads.StringCipher;
import app.model.db.RecentDatabase;
import app.applocker.android.ui.common.helpers.NotificationHelper;
import app.applocker.state.LockMonitor;

import androidx.preference.PreferenceManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class MainActivity extends OutBaseActivity {
    public static final String exemptKey = StringCipher.decrypt("");
    public static final String secondaryKey;
    public static final String primaryKey;
    public static final String thirdKey;
    public static final String unlockKey;
    public static final String defaultAction;
    public static final Starter starter;

    static {
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        secondaryKey = StringCipher.decrypt("");
        primaryKey = StringCipher.decrypt("");
        thirdKey = StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        unlockKey = StringCipher.decrypt("");
        StringCipher.decrypt("");
        defaultAction = StringCipher.decrypt("");
        StringCipher.decrypt("");
        starter = new Starter();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        String data = getIntent().getStringExtra(StringCipher.decrypt(""));
        if (data == null) {
            data = defaultAction;
        }
        new StringBuilder().append(StringCipher.decrypt("")).append(data);
        int hashCode = data.hashCode();
        String key = primaryKey;
        if (hashCode != key.hashCode()) {
            key = secondaryKey;
            if (hashCode == key.hashCode()) {
                data.equals(key);
            }
        } else {
            data.equals(key);
        }
        RecentDatabase db = RecentDatabase.getInstance();
        Objects.requireNonNull(db);
        boolean dbOk;
        try {
            SQLiteDatabase database = db.getReadableDb();
            if (database != null) {
                database.getVersion();
                dbOk = true;
            } else {
                dbOk = false;
            }
        } catch (Throwable ignored) {
            dbOk = false;
        }
        if (!dbOk) {
            DialogProxyActivity.launcher.start(this, 11, "", false);
            finish();
            return;
        }
        LockMonitor.getInstance().refresh(this);
        MyLockService.startServiceIfNeeded(this);
        NotificationHelper.instance.showOrCancelNotification(this);
        if (!getIntent().getBooleanExtra(StringCipher.decrypt(""), false)) {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false)) {
                Objects.requireNonNull(FirstSettingLockActivity.Companion);
                startActivity(new Intent(this, FirstSettingLockActivity.class));
            } else {
                LockManager.companion.getInstance();
                MyApplication.getInstance().finishMarkedActivities();
                if (Intrinsics.areEqual(data, exemptKey) || Intrinsics.areEqual(data, unlockKey) || Intrinsics.areEqual(data, thirdKey)) {
                    LockVerifyActivity.Companion.launch(this, getIntent(), null);
                } else {
                    Intent src = getIntent();
                    LockVerifyActivity.Companion launchHelper = LockVerifyActivity.Companion;
                    Objects.requireNonNull(launchHelper);
                    try {
                        Intent newIntent = new Intent(this, LockVerifyActivity.class);
                        newIntent.putExtras(src);
                        newIntent.setAction(src.getAction());
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(newIntent);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        finish();
    }

    public static final class Starter {
        public static void startWithDefaultFlags(Starter starter, Context context, String action, boolean newTask, int mask, Object o) {
            if ((mask & 4) != 0) {
                newTask = false;
            }
            starter.start(context, action, newTask, o);
        }

        public final void start(Context wrapper, String action, boolean newTaskArg, Object object) {
            Intent armed = new Intent(wrapper, MainActivity.class);
            if (newTaskArg) {
                armed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            armed.putExtra(StringCipher.decrypt(""), action);
            int resolvedFlag = object instanceof Integer ? Integer.valueOf(object.toString()) : -1;
            armed.putExtra(StringCipher.decrypt(""), resolvedFlag);
            try {
                wrapper.startActivity(armed);
            } catch (Throwable ignored) {
            }
        }
    }
}
