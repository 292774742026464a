/*
 * A shared click listener that does nothing, for buttons that need a listener but no action.
 */
package app.applocker.android.guide.callbacks;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View v) {
        // Intentionally empty
    }
}
