/*
 * Base for in-app screens, extending AppBaseActivity. In onCreate it reads a request type from the
 * intent and picks a dark status-bar method. The chosen method is stored in the static
 * WindowUiUtils.defaultFlags, so later activities reuse it instead of probing again. Back hides
 * the soft keyboard and finishes with a transition, resume clears the lock service's current
 * state, and finds can go through an id-keyed view cache.
 */
package app.applocker.android.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.applocker.android.MyApplication;
import app.applocker.android.service.MyLockService;
import app.system.SystemProps;
import app.system.WindowUiUtils;
import app.ads.StringCipher;

import java.util.HashMap;

public abstract class InBaseActivity extends AppBaseActivity {
    /**
     * Falls back to 101 when the launching intent has no such extra.
     */
    public int requestType = 101;

    static {
        StringCipher.decrypt("");
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    public void finishWithTransition() {
        // Runs the exit transition when one is set; otherwise it simply finishes.
        finishAfterTransition();
    }

    /**
     * Looks up the keyboard service by a StringCipher name and uses it only if it is an
     * InputMethodManager. Errors are ignored, so back always finishes. super.onBackPressed is not
     * called.
     */
    @Override
    public void onBackPressed() {
        try {
            Object serviceObj = getSystemService(StringCipher.decrypt(""));
            InputMethodManager imm = (serviceObj instanceof InputMethodManager) ? (InputMethodManager) serviceObj : null;
            if(imm != null) {
                View winView = getCurrentFocus();
                if(winView != null) {
                    imm.hideSoftInputFromWindow(winView.getWindowToken(), 0);
                }
            }
        } catch(Throwable ex) {
        }
        finishWithTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so requestType is set while the parent classes create.
        requestType = getIntent().getIntExtra(StringCipher.decrypt(""), 101);
        super.onCreate(savedInstanceState);
        String model = Build.MODEL;
        // Models whose lowercased name contains SystemProps.modelKeyword skip status-bar tinting
        // entirely.
        boolean excludedModel = (model != null) && model.toLowerCase().contains(SystemProps.modelKeyword);

        if(!excludedModel) {
            // 0 means no status bar method has been picked yet
            switch(WindowUiUtils.defaultFlags) {
                // Values 1 to 3 replay a method an earlier activity found working.
                case 1:
                    WindowUiUtils.setMeizuDarkMode(getWindow(), true);
                    break;
                case 2:
                    WindowUiUtils.setExtraFlagCompat(getWindow(), true);
                    break;
                case 3:
                    WindowUiUtils.setStatusBarDarkMode(getWindow(), true);
                    break;
                case 0:
                    int sdk = Build.VERSION.SDK_INT;
                    // True when uiFlavor equals one of several StringCipher names; the first one
                    // counts only below API 23.
                    final boolean defaultTryOrder = ((StringCipher.decrypt("").equals(SystemProps.uiFlavor) && sdk < 23)
                                                     || StringCipher.decrypt("").equals(SystemProps.uiFlavor)
                                                     || StringCipher.decrypt("").equals(SystemProps.uiFlavor)
                                                     || StringCipher.decrypt("").equals(SystemProps.uiFlavor)
                                                     || StringCipher.decrypt("").equals(SystemProps.uiFlavor)
                    );
                    // Probe order: the Meizu method (only when defaultTryOrder is true), then the
                    // extra-flag method, then on API 23+ the platform method. The first success is
                    // stored. If none succeeds below API 23, the value stays 0 and the next
                    // activity probes again.
                    if(defaultTryOrder && WindowUiUtils.setMeizuDarkMode(getWindow(), true)) {
                        WindowUiUtils.defaultFlags = 1;
                    } else if(WindowUiUtils.setExtraFlagCompat(getWindow(), true)) {
                        WindowUiUtils.defaultFlags = 2;
                    } else if(sdk >= Build.VERSION_CODES.M) {
                        WindowUiUtils.setStatusBarDarkMode(getWindow(), true);
                        WindowUiUtils.defaultFlags = 3;
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only when the service's static instance exists.
        MyLockService service = MyLockService.instance;
        if(service != null) {
            service.clearCurrentState();
        }
    }

    @Override
    public void chooseAccount(String selectedGoogleAccount, String googleAccountType) {
        super.chooseAccount(selectedGoogleAccount, googleAccountType);
        // Runs after the picker launch attempt, including when it failed.
        MyApplication.getInstance().scheduleFinishAll();
    }

    public HashMap viewCache;

    /**
     * The map is created lazily on first use. A null lookup result is stored but reads back as
     * null, so it is searched again next time. Entries are never evicted.
     */
    public View findViewCached(final int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View)viewCache.get(id);
        if (cachedView == null) {
            View newViewInstance = findViewById(id);
            viewCache.put(id, newViewInstance);
            return newViewInstance;
        } else {
            return cachedView;
        }
    }

}
