/*
 * Abstract base activity that applies the app locale from LocaleHelper to resources at every
 * stage: attachBaseContext (API 24+), onCreate, onResume and onConfigurationChanged. The
 * justCreated flag, set at the end of onCreate and consumed by the next onResume, makes the first
 * resume after creation call onResumeAfterCreate and every later resume call onResumeNormal. It
 * also launches the system account picker and reacts to permission request results. Permission
 * denials are recorded as boolean flags in shared preferences.
 */
package app.applocker.android.ui.base;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import androidx.core.content.ContextCompat;

import app.applocker.base.base.ui.BaseActivity;
import app.dialog2.ProgressDialogFragment;
import app.permission.PermissionHelper;
import app.ads.StringCipher;
import app.applocker.android.ui.common.helpers.LocaleHelper;

import java.util.Locale;

public abstract class AppBaseActivity extends BaseActivity {
    /**
     * Cleared by onResume before it calls onResumeAfterCreate, so that hook runs once per
     * onCreate.
     */
    public boolean justCreated;
    public ProgressDialogFragment loadingDialog;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * dismissAllowingStateLoss avoids the state-loss exception when this runs after
     * onSaveInstanceState. Any throwable is swallowed and the field is nulled either way, so
     * repeated calls are harmless.
     */
    public void dismissLoadingDialog() {
        ProgressDialogFragment dlg = loadingDialog;
        if(dlg != null) {
            try {
                dlg.dismissAllowingStateLoss();
            } catch(Throwable ex) {

            }
        }
        loadingDialog = null;
    }

    /**
     * Opens the picker with request code 7003, limited to googleAccountType, and preselects
     * selectedGoogleAccount when it is non-empty. The argument must be non-null because length()
     * is called on it. The pending flag is set before launch and reset to false only if building
     * or starting the intent throws.
     */
    public void chooseAccount(String selectedGoogleAccount, String googleAccountType) {
        try {
            getResultPending().set(true);
            boolean hasSelection = (selectedGoogleAccount.length() > 0);
            Account selectedAccount;
            if(hasSelection) {
                selectedAccount = new Account(selectedGoogleAccount, googleAccountType);
            } else {
                selectedAccount = null;
            }
            // The overload without alwaysPromptForAccount exists from Android O. Older versions
            // use the deprecated overload with that flag set to true, so the picker is always
            // shown.
            boolean atLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
            final String[] accountTypes = new String[]{googleAccountType};

            Intent accountPickerIntent;
            if(atLeastO) {
                accountPickerIntent = AccountManager.newChooseAccountIntent(
                        selectedAccount,
                        null,
                        accountTypes,
                        null,
                        null,
                        null,
                        null
                );
            } else {
                accountPickerIntent = AccountManager.newChooseAccountIntent(
                        selectedAccount,
                        null,
                        accountTypes,
                        true,
                        null,
                        null,
                        null,
                        null
                );
            }

            startActivityForResult(accountPickerIntent, 7003);
        } catch(Throwable ex) {
            getResultPending().set(false);
        }
    }

    /**
     * The result code is ignored and the permission is checked again. Request 2001 tests a
     * permission whose name comes from StringCipher against PERMISSION_GRANTED (0). Request 2002
     * asks PermissionHelper. Each grant hook fires only if the permission is now held.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 2001:
                if(ContextCompat.checkSelfPermission(this, StringCipher.decrypt("")) == 0) {
                    onFirstPermissionGranted();
                }
                break;
            case 2002:
                if(PermissionHelper.instance.hasPermission(this)) {
                    onSecondPermissionGranted();
                }
                break;
            default:
                // do nothing
        }
    }

    /**
     * Stores true in a private preferences file. The key is a StringCipher prefix plus "103",
     * while the first permission uses "101", so the two denials are kept apart. apply() writes
     * asynchronously.
     */
    @Override
    public void onSecondPermissionDenied() {
        super.onSecondPermissionDenied();
        SharedPreferences prefs = getSharedPreferences(StringCipher.decrypt(""), 0);
        String key = StringCipher.decrypt("") + "103";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    @Override
    public void onFirstPermissionDenied() {
        super.onFirstPermissionDenied();
        SharedPreferences prefs = getSharedPreferences(StringCipher.decrypt(""), 0);
        String key = StringCipher.decrypt("") + "101";
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, true);
        editor.apply();
    }

    /**
     * On API 24+ the base context is replaced by a configuration context carrying the app locale,
     * and that locale also becomes the process default LocaleList. Older versions attach the
     * context unchanged and get the locale only through the updateConfiguration calls in the
     * lifecycle methods.
     */
    @Override
    public void attachBaseContext(final Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Locale locale = LocaleHelper.getAppLocale(context);
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(locale);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList ll = new LocaleList(locale);
                LocaleList.setDefault(ll);
                configuration.setLocales(ll);
            }
            Context contextCfg = context.createConfigurationContext(configuration);
            super.attachBaseContext(new ContextWrapper(contextCfg));
        } else {
            super.attachBaseContext(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set locale
        Resources resources = getResources();
        Locale locale = LocaleHelper.getAppLocale(this);
        try {
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, dm);
        } catch(Throwable ex) {
        }
        if(justCreated) {
            justCreated = false;

            onResumeAfterCreate();
        } else{
            onResumeNormal();
        }
    }

    /**
     * Empty hooks for subclasses; exactly one of them runs per onResume.
     */
    public void onResumeAfterCreate() {
    }

    public void onResumeNormal() {

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Set locale
        Resources resources = getResources();
        Locale locale = LocaleHelper.getAppLocale(this);
        try {
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, dm);
        } catch(Throwable ex) {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set locale
        Resources resources = getResources();
        Locale locale = LocaleHelper.getAppLocale(this);
        try {
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, dm);
        } catch(Throwable ex) {
        }

        // Set last, after the locale is applied, so the following onResume takes the after-create
        // path.
        justCreated = true;

    }
}
