/*
 * Base bottom sheet dialog whose subclasses react through empty hooks. onAttach records the host
 * when it is an Activity. onCreate applies the sheet style, makes the sheet non-cancelable and
 * arms the first-resume flag. onResume then uses that flag to choose between onFirstResume and
 * onResumed, and onDestroyView forwards to onViewDestroyed. show and dismiss swallow any exception
 * from the base implementation, so a refused fragment transaction never reaches the caller.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;

import app.applocker.lib_base.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.fragment.app.FragmentManager;

public class SheetDialogFragment extends BottomSheetDialogFragment {
    public Activity activity;
    /** the activity the sheet is attached to, as the context its subclasses use */
    public ContextWrapper hostContext;
    /**
     * Set in onCreate and cleared by the first onResume, so a newly created instance runs
     * onFirstResume again.
     */
    public boolean pendingFirstResume;

    public void onFirstResume() {
    }

    public void onResumed() {
    }

    public void onViewDestroyed() {
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onAttach(Context context) {
        Activity activity;
        super.onAttach(context);
        // With a non-Activity context both fields become null, and AndroidUtils.getActivityContext
        // then falls back to the application.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        this.activity = activity;
        this.hostContext = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 0 is the normal dialog style; only the theme changes.
        setStyle(0, R.style.SheetDialog);
        setCancelable(false);
        this.pendingFirstResume = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation goes to onFirstResume, later ones to onResumed.
        if (this.pendingFirstResume) {
            this.pendingFirstResume = false;
            onFirstResume();
            return;
        }
        onResumed();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception unused) {
        }
    }
}
