/*
 * Shows a remote page in a WebView created in code and inserted as the bottom child of the
 * layout's container frame. A chrome client mirrors the load progress on a progress bar. The back
 * button routes through onBackPressed, so it hides the keyboard and finishes just like system
 * back.
 */
package app.applocker.android.ui.common.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;
import app.ads.StringCipher;

import java.util.HashMap;

public final class PrivacyPolicyActivity extends InBaseActivity {

    /**
     * Calls onBackPressed so the on-screen button and system back share the same keyboard-hiding
     * finish.
     */
    public static final class PrivacyBackClickListener implements View.OnClickListener {
        public final PrivacyPolicyActivity activity;

        public PrivacyBackClickListener(final PrivacyPolicyActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
            this.activity.onBackPressed();
        }
    }

    /**
     * A separate cache from InBaseActivity.viewCache, filled only by the override below.
     */
    public HashMap viewCache2;

    /**
     * Looks up views through the activity delegate and caches them in viewCache2, including the
     * lookups the chrome client makes on every progress update.
     */
    @Override
    public View findViewCached(final int id) {
        if (viewCache2 == null) {
            viewCache2 = new HashMap();
        }
        android.view.View cachedView = (android.view.View)viewCache2.get(id);
        if (cachedView == null) {
            View newViewInstance = getDelegate().findViewById(id);
            viewCache2.put(id, newViewInstance);
            return newViewInstance;
        } else  {
            return cachedView;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrivacyBackClickListener listener = new PrivacyBackClickListener(this);
        setContentView(R.layout.activity_privacy_policy);

        findViewById(R.id.back_button).setOnClickListener(listener);

        // Constructing a WebView can throw when no WebView implementation is available. The screen
        // then shows only its layout with the back button.
        WebView webView = null;
        try {
            webView = new WebView(this);
        } catch (Throwable ignored) {
        }

        if (webView != null) {
            ((FrameLayout) findViewCached(com.google.android.material.R.id.container)).addView(webView, 0);

            WebSettings settings = webView.getSettings();
            // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new PrivacyProgressChromeClient(this));
            settings.setJavaScriptEnabled(true);
            webView.loadUrl(StringCipher.decrypt(""));
        }
    }

    /**
     * Holds the activity to reach its progress bar through findViewCached.
     */
    public static final class PrivacyProgressChromeClient extends WebChromeClient {
        public final PrivacyPolicyActivity activity;

        public PrivacyProgressChromeClient(final PrivacyPolicyActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            // For example, 40 shows the bar at 40 and 100 hides it. Only the hiding path is
            // guarded against exceptions.
            if (newProgress == 100) {
                try {
                    ((ProgressBar) activity.findViewCached(R.id.progressBar)).setVisibility(View.GONE);
                } catch (Exception ex) {
                }
            } else {
                ((ProgressBar) activity.findViewCached(R.id.progressBar)).setVisibility(View.VISIBLE);
                ((ProgressBar) activity.findViewCached(R.id.progressBar)).setProgress(newProgress);
            }
        }
    }
}
