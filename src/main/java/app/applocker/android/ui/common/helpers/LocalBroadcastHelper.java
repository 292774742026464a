/*
 * Sends an action-only intent through a LocalBroadcastManager tied to the application context in
 * AppContextHolder, so only receivers registered in this process get it.
 * AppContextHolder.application must already be set when this is called.
 */
package app.applocker.android.ui.common.helpers;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.applocker.state.AppContextHolder;

public final class LocalBroadcastHelper {
    public static final LocalBroadcastHelper INSTANCE = new LocalBroadcastHelper();

    /**
     * 本地广播.
     */
    public static final void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(new Intent(action));
    }
}
