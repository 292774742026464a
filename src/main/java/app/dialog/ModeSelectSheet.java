/*
 * Shows a sheet that guides the user through two grants: the one checked by checkOpAllowed and
 * stored in hasUsageAccess, and overlay access checked by canDrawOverlays. refreshState reads both
 * live. When both are held, it dismisses the sheet and passes source to resultCallback. Otherwise
 * it highlights the step still missing and records that step in selectedOption. The allow button
 * reads selectedOption when clicked to choose the settings screen to open, and onResumed runs the
 * check again. Views are found through viewCache, which is emptied when the view is destroyed.
 */
package app.dialog;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.StringCipher;
import app.applocker.base.base.app.BaseApplication;
import app.dialog2.SheetDialogFragment;
import app.permission.PermissionHelper;
import app.ui.util.AndroidUtils;

import app.util.AppHelpers;
import androidx.fragment.app.FragmentManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.Objects;

public final class ModeSelectSheet extends SheetDialogFragment {
    /**
     * Maps view ids to views found under getView(). findCachedViewById fills it lazily and
     * onViewDestroyed empties it.
     */
    public HashMap viewCache;
    /**
     * Read from the arguments in onCreate and handed unchanged to resultCallback. It stays empty
     * when no arguments were set.
     */
    public String source = "";
    /**
     * Invoked each time refreshState finds both grants held. It may be null, in which case the
     * sheet only dismisses.
     */
    public Function1<? super String, Unit> resultCallback;
    /**
     * Current step: 1 while checkOpAllowed is false, 2 when only overlay access is missing, and -1
     * until refreshState first runs. OptionClickListener maps 1 to request code 100 and 2 to 103.
     */
    public int selectedOption = -1;
    public boolean hasOverlayAccess;
    /**
     * Snapshots written by loadAccessState. onResumed reads them just after they are refreshed.
     */
    public boolean hasUsageAccess;

    @Override
    public void onResumed() {
        // refreshState updates the views from live checks first. loadAccessState then stores the
        // same results in the flags tested below.
        refreshState();
        loadAccessState();
        // Queries again for each access still missing, using the same application fallback when
        // there is no host context.
        if (!hasUsageAccess) {
            PermissionHelper permissionHelper = PermissionHelper.instance;
            ContextWrapper host = this.hostContext;
            permissionHelper.checkOpAllowed(host == null ? BaseApplication.getInstance() : host);
        }
        if (!hasOverlayAccess) {
            PermissionHelper permissionHelper = PermissionHelper.instance;
            ContextWrapper host = this.hostContext;
            permissionHelper.canDrawOverlays(host == null ? BaseApplication.getInstance() : host);
        }
    }

    @Override
    public void onFirstResume() {
    }

    /**
     * Decides the sheet's state from two live checks. Example: usage granted, overlay missing, and
     * selectedOption 1 from an earlier run. The grant is logged, selectedOption becomes 2, the
     * highlight moves to the second row, and the visible description swaps.
     */
    public final void refreshState() {
        PermissionHelper permissionHelper = PermissionHelper.instance;
        ContextWrapper host = this.hostContext;
        // Each check falls back to the application instance when hostContext is null, so the
        // checks still run without a host context.
        boolean hasUsage = permissionHelper.checkOpAllowed(host == null ? BaseApplication.getInstance() : host);
        boolean hasOverlay = permissionHelper.canDrawOverlays(host == null ? BaseApplication.getInstance() : host);
        if (hasUsage && hasOverlay) {
            AppHelpers.logGranted(host == null ? BaseApplication.getInstance() : host, StringCipher.decrypt(""));
            // Errors from dismissal are swallowed so that the callback below still runs.
            try {
                dismissAllowingStateLoss();
            } catch (Throwable th) {
            }
            Function1<? super String, Unit> callback = this.resultCallback;
            if (callback != null) {
                callback.invoke(source);
            }
        } else if (hasUsage) {
            // Moving from step 1 to step 2 means the first grant just succeeded, so it is logged
            // as granted. Staying on step 2 is logged as a denial.
            if (selectedOption == 1) {
                AppHelpers.logGranted(host == null ? BaseApplication.getInstance() : host, StringCipher.decrypt(""));
            }
            if (selectedOption == 2) {
                AppHelpers.logDenied(host == null ? BaseApplication.getInstance() : host, StringCipher.decrypt(""));
            }
            this.selectedOption = 2;
            ((TextView) findCachedViewById(2131297080)).setBackgroundResource(2131230817);
            ((ImageView) findCachedViewById(2131296614)).setVisibility(0);
            ((TextView) findCachedViewById(2131297081)).setBackgroundResource(2131230815);
            ((ImageView) findCachedViewById(2131296615)).setVisibility(4);
            ((ImageView) findCachedViewById(2131296611)).setImageResource(2131230961);
            // Step 2 hides the first description and shows the second. Both strings are formatted
            // with the same argument passed twice.
            TextView firstDescription = (TextView) findCachedViewById(2131297084);
            firstDescription.setText(String.format(getString(2131755311), getString(2131755057), getString(2131755057)));
            firstDescription.setVisibility(4);
            TextView secondDescription = (TextView) findCachedViewById(2131297075);
            secondDescription.setText(String.format(getString(2131755308), getString(2131755057), getString(2131755057)));
            secondDescription.setVisibility(0);
        } else {
            TextView secondDescription;
            String text;
            // Usage access is missing here, so the sheet returns to step 1. The overlay result
            // only decides whether the second row's check image is visible.
            if (hasOverlay) {
                // Staying on step 1 while usage access is still missing is logged as a denial.
                if (selectedOption == 1) {
                    AppHelpers.logDenied(host == null ? BaseApplication.getInstance() : host, StringCipher.decrypt(""));
                }
                this.selectedOption = 1;
                ((TextView) findCachedViewById(2131297080)).setBackgroundResource(2131230815);
                ((ImageView) findCachedViewById(2131296614)).setVisibility(4);
                ((TextView) findCachedViewById(2131297081)).setBackgroundResource(2131230817);
                ((ImageView) findCachedViewById(2131296615)).setVisibility(0);
                ((ImageView) findCachedViewById(2131296611)).setImageResource(2131230960);
                TextView firstDescription = (TextView) findCachedViewById(2131297084);
                firstDescription.setText(String.format(getString(2131755311), getString(2131755057), getString(2131755057)));
                firstDescription.setVisibility(0);
                secondDescription = (TextView) findCachedViewById(2131297075);
                text = String.format(getString(2131755308), getString(2131755057), getString(2131755057));
            } else {
                if (selectedOption == 1) {
                    AppHelpers.logDenied(host == null ? BaseApplication.getInstance() : host, StringCipher.decrypt(""));
                }
                this.selectedOption = 1;
                ((TextView) findCachedViewById(2131297080)).setBackgroundResource(2131230815);
                ((ImageView) findCachedViewById(2131296614)).setVisibility(4);
                ((TextView) findCachedViewById(2131297081)).setBackgroundResource(2131230817);
                ((ImageView) findCachedViewById(2131296615)).setVisibility(4);
                ((ImageView) findCachedViewById(2131296611)).setImageResource(2131230960);
                TextView firstDescription = (TextView) findCachedViewById(2131297084);
                firstDescription.setText(String.format(getString(2131755311), getString(2131755057), getString(2131755057)));
                firstDescription.setVisibility(0);
                secondDescription = (TextView) findCachedViewById(2131297075);
                text = String.format(getString(2131755308), getString(2131755057), getString(2131755057));
            }
            // Both step-1 branches end here: the second description is filled but hidden, while
            // the first stays visible.
            secondDescription.setText(text);
            secondDescription.setVisibility(4);
        }
    }

    /**
     * Stores the current grants in the two flags. Unlike refreshState, it changes no views and
     * logs nothing.
     */
    public final void loadAccessState() {
        PermissionHelper permissionHelper = PermissionHelper.instance;
        ContextWrapper host = this.hostContext;
        this.hasUsageAccess = permissionHelper.checkOpAllowed(host == null ? BaseApplication.getInstance() : host);
        this.hasOverlayAccess = permissionHelper.canDrawOverlays(host == null ? BaseApplication.getInstance() : host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        return inflater.inflate(2131492967, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Reads source under the same key newInstance writes. The empty default covers a
            // bundle without that key.
            source = arguments.getString(StringCipher.decrypt(""), "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both listeners are given selectedOption as it stands before refreshState below, which is
        // -1 on first creation. The allow button still reads the live field when clicked.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findCachedViewById(2131296378)).setOnClickListener(new DismissListener(this, this.selectedOption));
        ((TextView) findCachedViewById(2131297076)).setOnClickListener(new OptionClickListener(this, this.selectedOption));
        // Applies the current grants to the fresh views, then stores them in the flags.
        refreshState();
        loadAccessState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache so views from the destroyed hierarchy are not returned after the
        // view is recreated.
        onViewDestroyed();
    }

    @Override
    public void onViewDestroyed() {
        // A null map means no lookup has happened yet, so there is nothing to clear.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up views by id once and keeps them for later calls
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is gone there is no root, so null is returned and
            // nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result is stored too. Because a later get still yields null, the next call
            // repeats the search.
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Handles the dismiss button: logs a click, then dismisses the sheet, ignoring any error from
     * dismissal.
     */
    public static final class DismissListener implements View.OnClickListener {
        public final ModeSelectSheet fragment;
        /**
         * Copy of selectedOption taken when the listener was built. Later refreshes do not change
         * it.
         */
        public final int option;

        public DismissListener(ModeSelectSheet modeSelectSheet, int option) {
            this.fragment = modeSelectSheet;
            this.option = option;
        }

        @Override
        public final void onClick(View view) {
            AppHelpers.logClick(AndroidUtils.getActivityContext(this.fragment),
                    StringCipher.decrypt(this.option == 1 ? "" : ""));
            ModeSelectSheet modeSelectSheet = this.fragment;
            Objects.requireNonNull(modeSelectSheet);
            try {
                modeSelectSheet.dismissAllowingStateLoss();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Handles the allow button by opening the settings screen for the current step.
     */
    public static final class OptionClickListener implements View.OnClickListener {
        public final ModeSelectSheet fragment;
        public final int option;

        public OptionClickListener(ModeSelectSheet modeSelectSheet, int option) {
            this.fragment = modeSelectSheet;
            this.option = option;
        }

        @Override
        public final void onClick(View view) {
            AppHelpers.logAllowClick(AndroidUtils.getActivityContext(this.fragment),
                    StringCipher.decrypt(this.option == 1 ? "" : ""));
            ModeSelectSheet modeSelectSheet = this.fragment;
            Context context = modeSelectSheet.getContext();
            // Read live rather than taken from option, so the step set by the latest refreshState
            // decides. Example: 2 gives request code 103, while -1 returns without opening
            // anything.
            int selected = modeSelectSheet.selectedOption;
            int requestCode;
            if (selected == 1) {
                requestCode = 100;
            } else {
                if (selected != 2) {
                    return;
                }
                requestCode = 103;
            }
            AppHelpers.openPermissionScreen(context, requestCode);
        }
    }

    /**
     * Creates the sheet and stores source in its arguments so onCreate can read it back. It then
     * shows the sheet with an empty tag. Callers can set resultCallback on the returned sheet.
     */
    public static final ModeSelectSheet newInstance(FragmentManager fragmentManager, String source) {
        ModeSelectSheet modeSelectSheet = new ModeSelectSheet();
        Bundle bundle = new Bundle();
        bundle.putString(StringCipher.decrypt(""), source);
        modeSelectSheet.setArguments(bundle);
        modeSelectSheet.show(fragmentManager, "");
        return modeSelectSheet;
    }
}
