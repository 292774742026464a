/*
 * Rebuilds an intent from only its action and extras, then broadcasts it limited to this app's
 * package. The single shared instance holds no state.
 */
package app.applocker.android.ui.common.launch;

import android.app.Activity;
import android.content.Intent;

/**
 * Passes a request that had to be verified first (e.g. the lock-set switch of the
 * status notification) on to the app's own receivers once the user unlocked.
 */
public final class IntentForwarder {
    public static final IntentForwarder instance = new IntentForwarder();

    private IntentForwarder() {
    }

    /**
     * Sends the verified intent again, with its action and extras, as a broadcast
     * addressed to this package.
     */
    public final void forward(Activity activity, Intent intent) {
        // An intent without an action has nothing to forward, so it is dropped.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        try {
            // The original's data URI, categories, component and flags are not carried over.
            Intent forwarded = new Intent(intent.getAction());
            if (intent.getExtras() != null) {
                forwarded.putExtras(intent.getExtras());
            }
            // setPackage keeps the broadcast within this app's own receivers.
            forwarded.setPackage(activity.getPackageName());
            activity.sendBroadcast(forwarded);
        } catch (Throwable ignored) {
        }
    }
}
