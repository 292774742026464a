/*
 * Click handler that closes a TwoButtonDialog without running any callback.
 */
package app.dialog;

import android.view.View;

public final class DismissListener implements View.OnClickListener {
    public final TwoButtonDialog dialog;

    public DismissListener(TwoButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
