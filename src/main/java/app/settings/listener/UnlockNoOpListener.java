/*
 * Single shared click handler whose onClick does nothing, reused through INSTANCE.
 */
package app.settings.listener;

import android.view.View;

public final class UnlockNoOpListener implements View.OnClickListener {
    public static final UnlockNoOpListener INSTANCE = new UnlockNoOpListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
    }
}
