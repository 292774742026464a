/*
 * Click handler for a ThreeButtonDialog's first button: closes the dialog, then passes the clicked
 * view to its firstListener when that is non-null.
 */
package app.dialog;

import android.view.View;

public final class FirstButtonListener implements View.OnClickListener {
    public final ThreeButtonDialog dialog;

    public FirstButtonListener(ThreeButtonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        ThreeButtonDialog dialog = this.dialog;
        View.OnClickListener onClickListener = dialog.firstListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
