/*
 * Handles a button by reading its own label. When the label matches a string resource, it asks for
 * confirmation in a TwoButtonDialog that carries a DeleteSelectedListener. Otherwise it calls
 * setAllSelected(false).
 */
package app.invader.listener;

import android.view.View;
import android.widget.TextView;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;

import app.dialog.TwoButtonDialog;

import androidx.fragment.app.FragmentManager;

import java.util.Objects;

public final class DeleteConfirmListener implements View.OnClickListener {
    public final InvaderCenterActivity activity;

    public DeleteConfirmListener(InvaderCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);
        // The cast requires this listener to be attached only to a TextView or a subclass such as
        // Button.
        String buttonText = ((TextView) v).getText().toString();
        if (activity.getString(2131755114).equals(buttonText)) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            String string = activity.getString(2131755114);
            String string2 = activity.getString(2131755191);
            // Deletion runs only through the dialog's DeleteSelectedListener; the matched resource
            // string is reused as the dialog's first text.
            TwoButtonDialog twoButtonDialog = new TwoButtonDialog(string, string2, new DeleteSelectedListener(activity), null);
            twoButtonDialog.show(fragmentManager, "");
            return;
        }
        activity.setAllSelected(false);
    }
}
