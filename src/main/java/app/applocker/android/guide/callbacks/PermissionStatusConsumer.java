/*
 * Runs on each tick. It re-reads both guide permissions, records them in grantedStates and redraws
 * the two permission rows, then picks the next step. Once both are granted it calls
 * startPermissionCheck. Otherwise, after a request has started, it calls checkFirstPermission, and
 * calls checkSecondPermission only if that returns true.
 */
package app.applocker.android.guide.callbacks;

import app.applocker.android.guide.GuideSetPermissionActivity;
import app.permission.PermissionHelper;

import io.reactivex.functions.Consumer;

public final class PermissionStatusConsumer implements Consumer {
    public final GuideSetPermissionActivity activity;

    public PermissionStatusConsumer(GuideSetPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object tick) {
        GuideSetPermissionActivity guideSetPermissionActivity = this.activity;
        // Clearing first keeps grantedStates at exactly two entries in a fixed order: index 0 for
        // the usage op, index 1 for overlay.
        guideSetPermissionActivity.grantedStates.clear();
        boolean usageAllowed = PermissionHelper.INSTANCE.checkOpAllowed(guideSetPermissionActivity.context);
        guideSetPermissionActivity.grantedStates.add(Boolean.valueOf(usageAllowed));
        guideSetPermissionActivity.updateRowState(guideSetPermissionActivity.firstRowView, guideSetPermissionActivity.firstRowLayout, guideSetPermissionActivity.firstRowIcon, usageAllowed);
        boolean displayAllowed = PermissionHelper.INSTANCE.canDrawOverlays(guideSetPermissionActivity.context);
        guideSetPermissionActivity.grantedStates.add(Boolean.valueOf(displayAllowed));
        guideSetPermissionActivity.updateRowState(guideSetPermissionActivity.secondRowView, guideSetPermissionActivity.secondRowLayout, guideSetPermissionActivity.secondRowIcon, displayAllowed);

        // Keep waiting while a permission that was just requested is still missing
        if ((guideSetPermissionActivity.awaitingFirstPermission && !usageAllowed) || (guideSetPermissionActivity.awaitingSecondPermission && !displayAllowed)) {
            // The rows are already redrawn before this check. For example, awaitingFirstPermission
            // true with usage still denied returns here even if overlay is granted, so no next
            // step fires.
            return;
        }

        if (usageAllowed && displayAllowed) {
            guideSetPermissionActivity.startPermissionCheck();
        } else if (guideSetPermissionActivity.requestStarted) {
            boolean firstCheck = guideSetPermissionActivity.checkFirstPermission();
            if (firstCheck) {
                guideSetPermissionActivity.checkSecondPermission();
            }
        }
    }
}
