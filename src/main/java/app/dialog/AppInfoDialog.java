/*
 * Shows a confirmation dialog about one installed app, named by a package name from the fragment
 * arguments, with a text chosen from two templates by an uninstall flag. onCreate reads the
 * package name and flag, onCreateView inflates the layout, and onViewCreated resolves the app's
 * label and icon through the PackageManager and fills the views. Views are found through a
 * per-fragment id cache that onDestroyView and clearFindViewByIdCache empty. Both buttons close
 * the dialog; only the confirm button then hands the package name to the onConfirm callback that
 * the caller assigns.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.applocker.base.base.app.BaseApplication;
import app.dialog2.BaseDialogFragment;
import app.ads.StringCipher;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import app.applocker.android.R;

public final class AppInfoDialog extends BaseDialogFragment {
    /**
     * Maps view ids (boxed ints) to views already looked up; created on first use and emptied when
     * the view hierarchy is destroyed.
     */
    public HashMap viewCache;
    /**
     * Selects the uninstall text template when true and the other template otherwise; set from the
     * arguments in onCreate.
     */
    public boolean isUninstall;

    /**
     * Searches the fragment's root view only on a cache miss and returns null, caching nothing,
     * when the fragment has no view. A miss that findViewById also fails stores null, so that id
     * is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Starts as an empty string, so it is never null; a package that cannot be found only sends
     * the lookups below into their catch blocks.
     */
    public String packageName = "";
    /**
     * Assigned by the caller and given packageName after the confirm button closes the dialog;
     * when null, confirming only closes.
     */
    public Function1<? super String, Unit> onConfirm;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed, so keeping them would hand stale
        // views to the next onViewCreated.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) findCachedViewById(R.id.cancelTV)).setOnClickListener(new CancelClickListener(this));
        ((TextView) findCachedViewById(R.id.okButton)).setOnClickListener(new ConfirmClickListener(this));
        String template = "";
        // Falls back to the application instance when the base class holds no activity, so the
        // PackageManager lookups still have a context.
        Context context = this.activity == null ? BaseApplication.getInstance() : this.activity;
        String appPackage = this.packageName;
        String label = "";
        try {
            // The label comes from the target app's own resources when it declares a label
            // resource, otherwise from getApplicationLabel. Any failure, such as a package that is
            // not installed, is caught and leaves label empty.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(appPackage, 0);
            Resources resources = context.getPackageManager().getResourcesForApplication(appPackage);
            int labelRes = applicationInfo.labelRes;
            if (labelRes == 0) {
                label = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
            } else {
                label = resources.getString(labelRes);
            }
        } catch (Exception e) {
        }
        // With no attached activity the template stays empty, so the text set below is empty as
        // well.
        if (isUninstall) {
            Activity activity = getLifecycleActivity();
            if (activity != null) {
                template = activity.getString(R.string.uninstall);
            }
        } else {
            Activity activity = getLifecycleActivity();
            if (activity != null) {
                template = activity.getString(R.string.turn_off_lock_service_info);
            }
        }
        // The label is the only format argument; with label "Maps" it fills the template's first
        // specifier, and after a failed lookup the empty string does.
        String text = String.format(template, label);
        ((TextView) findCachedViewById(R.id.content)).setText(text);
        // A null context from a detached fragment makes the call below throw inside the try, so
        // the failure is caught and drawable stays null.
        Context iconContext = getContext();
        String iconPackage = this.packageName;
        Drawable drawable = null;
        try {
            drawable = iconContext.getPackageManager().getApplicationIcon(iconPackage);
        } catch (Exception e) {
        }
        StringCipher.decrypt("");

        Context glideContext = null;
        if (this.activity == null) {
            glideContext = BaseApplication.getInstance();
        } else {
            Activity activity = this.activity;
            if (!activity.isDestroyed()) {
                glideContext = activity;
            }
        }

        // For a null drawable Glide shows the error image, here the system default app icon, which
        // also stands in as placeholder while loading.
        Glide.with(glideContext)
                .load(drawable)
                .error(android.R.drawable.sym_def_app_icon)
                .placeholder(android.R.drawable.sym_def_app_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into((ImageView) findCachedViewById(R.id.imageView));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the defaults stay: an empty package name and the non-uninstall
        // template.
        if (bundle != null) {
            String packageName = bundle.getString(StringCipher.decrypt(""), "");
            if (packageName == null) {
                packageName = "";
            }
            this.packageName = packageName;
            this.isUninstall = bundle.getBoolean(StringCipher.decrypt(""), false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_uninstall_app, container, false);
    }

    /**
     * Closes the dialog, then passes its package name to onConfirm.
     */
    public static final class ConfirmClickListener implements View.OnClickListener {
        public final AppInfoDialog dialog;

        public ConfirmClickListener(AppInfoDialog appInfoDialog) {
            this.dialog = appInfoDialog;
        }

        @Override
        public final void onClick(View view) {
            // Dismissal errors are swallowed, so the callback below still runs even when the
            // fragment cannot be dismissed.
            try {
                this.dialog.dismissAllowingStateLoss();
            } catch (Throwable th) {
            }
            AppInfoDialog appInfoDialog = this.dialog;
            Function1<? super String, Unit> callback = appInfoDialog.onConfirm;
            if (callback != null) {
                callback.invoke(appInfoDialog.packageName);
            }
        }
    }

    /**
     * Closes the dialog only; onConfirm is not called.
     */
    public static final class CancelClickListener implements View.OnClickListener {
        public final AppInfoDialog dialog;

        public CancelClickListener(AppInfoDialog appInfoDialog) {
            this.dialog = appInfoDialog;
        }

        @Override
        public final void onClick(View view) {
            try {
                this.dialog.dismissAllowingStateLoss();
            } catch (Throwable th) {
            }
        }
    }
}
