/*
 * Handles changes to the photo switch. The new state is applied through VisibilityUpdater only
 * when PermissionHelper reports the permission as held. Without it, one of two dialogs is shown,
 * chosen by a stored preference flag and the system's rationale answer. Afterwards the switch is
 * forced back off, because showing a dialog grants nothing at that moment.
 */
package app.invader.listener;

import android.os.Build;
import android.widget.CompoundButton;

import app.applocker.android.ui.invader.activity.InvaderCenterActivity;

import app.ads.StringCipher;

import app.dialog.MessageDialog;
import app.dialog.ThreeButtonDialog;

import app.applocker.android.ui.applist.RunAction;

import app.applocker.android.ui.common.helpers.ActivityClickListener;
import app.applocker.android.ui.common.helpers.PermissionRequestListener;
import app.applocker.android.ui.common.helpers.UsageAccessLauncher;

import app.permission.PermissionHelper;

import app.util.AppHelpers;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

public final class PermissionToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final InvaderCenterActivity activity;

    public PermissionToggleListener(InvaderCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Objects.requireNonNull(activity);
        // Built up front but invoked only in the granted branch, so the dialog branches leave the
        // preference and views unchanged.
        VisibilityUpdater visibilityUpdater = new VisibilityUpdater(activity, isChecked);
        if (PermissionHelper.instance.hasPermission(activity)) {
            visibilityUpdater.invoke();
        } else if (activity.getSharedPreferences(StringCipher.decrypt(""), 0).getBoolean(StringCipher.decrypt("") + "103", false) && (!(Build.VERSION.SDK_INT >= 23) || !activity.shouldShowRequestPermissionRationale(StringCipher.decrypt("")))) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            UsageAccessLauncher usageAccessLauncher = new UsageAccessLauncher(activity);
            String string = activity.getString(2131755189);
            String string2 = activity.getString(2131755069);
            String string3 = activity.getString(2131755052);
            // Its positive action runs a UsageAccessLauncher through RunAction instead of
            // requesting the permission again.
            MessageDialog createAndShow = MessageDialog.Launcher.createAndShow(MessageDialog.companion, fragmentManager, 2131230897, null, string, string2, string3, false, 68);
            createAndShow.positiveAction = new RunAction(usageAccessLauncher);
        } else {
            StringCipher.decrypt("");
            StringCipher.decrypt("");
            String string4 = activity.getString(2131755110);
            String string5 = activity.getString(2131755069);
            String string6 = activity.getString(2131755052);
            // In this branch a three-button dialog offers a PermissionRequestListener and an
            // ActivityClickListener, and the dialog's display is logged.
            ThreeButtonDialog threeButtonDialog = new ThreeButtonDialog(string4, string5, string6, new PermissionRequestListener(activity), new ActivityClickListener(activity), null);
            threeButtonDialog.show(activity.getSupportFragmentManager(), "");
            AppHelpers.logShown(activity, StringCipher.decrypt(""));
        }
        // Checked again after any dialog: dialogs return at once, so the switch ends unchecked
        // unless the permission was already held.
        if (!PermissionHelper.instance.hasPermission(activity)) {
            activity.photoSwitch.setChecked(false);
        }
    }
}
