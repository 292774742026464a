/*
 * A DialogFragment base that keeps the attached Activity in a field, runs caller-set hooks after
 * onCreate and on dismissal, and swallows exceptions from show and dismiss. onAttach stores the
 * context only when it is an Activity, and null otherwise. onDestroyView calls onViewDestroyed,
 * which calls clearFindViewByIdCache. Both are empty here and can be overridden to drop view
 * references. A hook must be assigned before the framework reaches onCreate or onDismiss, or it is
 * not run.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BaseDialogFragment extends DialogFragment {
    public Activity activity;
    /** set when the dialog was left through its positive button */
    public boolean shown;
    /**
     * Receives this fragment once super.onCreate has finished. Null means no hook runs.
     */
    public Function1<? super BaseDialogFragment, Unit> onCreateListener;
    /**
     * Runs after the framework's own dismissal work, for every dismissal that reaches onDismiss,
     * not only the positive button.
     */
    public Function1<? super BaseDialogFragment, Unit> onDismissListener;

    public void clearFindViewByIdCache() {
    }

    public void onViewDestroyed() {
        clearFindViewByIdCache();
    }

    public Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public void onAttach(Context context) {
        Activity activity;
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Function1<? super BaseDialogFragment, Unit> listener = this.onCreateListener;
        if (listener != null) {
            listener.invoke(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        onViewDestroyed();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        Function1<? super BaseDialogFragment, Unit> listener = this.onDismissListener;
        if (listener != null) {
            listener.invoke(this);
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any exception is dropped, so the caller is not told whether the dialog was removed.
            super.dismiss();
        } catch (Exception unused) {
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // Any exception is dropped here too. The dialog may then not appear, and onCreate and
            // its hook are not reached.
            super.show(fragmentManager, tag);
        } catch (Exception unused) {
        }
    }
}
