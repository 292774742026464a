/*
 * Click handler for a TwoButtonDialog's confirm button: closes the dialog first, then passes the
 * same clicked view to its confirmListener when that is set.
 */
package app.dialog;

import android.view.View;

public final class ConfirmDismissListener implements View.OnClickListener {
    public final TwoButtonDialog dialog;

    public ConfirmDismissListener(TwoButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        TwoButtonDialog dialog = this.dialog;
        View.OnClickListener onClickListener = dialog.confirmListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
