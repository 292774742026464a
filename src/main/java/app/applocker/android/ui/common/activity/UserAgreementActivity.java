/*
 * Shows a remote user agreement in a WebView created in code and placed as the bottom child of the
 * container frame, with JavaScript enabled and no progress display. The back button goes through
 * onBackPressed, and launch opens the screen with a plain explicit intent.
 */
package app.applocker.android.ui.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;
import app.ads.StringCipher;

import java.util.HashMap;

public final class UserAgreementActivity extends InBaseActivity {

    public static final class UserAgreementBackClickListener implements View.OnClickListener {
        public final UserAgreementActivity activity;

        public UserAgreementBackClickListener(final UserAgreementActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
            activity.onBackPressed();
        }
    }

    /**
     * Cache used only by this class's findViewCached override, separate from the inherited map.
     */
    public HashMap viewCache4;

    /**
     * Resolves views through the activity delegate and keeps them for the activity's lifetime.
     */
    @Override
    public View findViewCached(final int id) {
        if (viewCache4 == null) {
            viewCache4 = new HashMap();
        }
        android.view.View cachedView = (View)viewCache4.get(id);
        if (cachedView == null) {
            View newViewInstance = getDelegate().findViewById(id);
            viewCache4.put(id, newViewInstance);
            return newViewInstance;
        } else {
            return cachedView;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_agreement);
        findViewById(R.id.back_button).setOnClickListener(new UserAgreementBackClickListener(this));

        // A WebView that fails to construct leaves only the layout and back button.
        WebView webView = null;
        try {
            webView = new WebView(this);
        } catch (Throwable ignored) {
        }

        if (webView != null) {
            ((FrameLayout) findViewCached(com.google.android.material.R.id.container)).addView(webView, 0);

            WebSettings settings = webView.getSettings();
            // Keeps link navigation inside this WebView.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            settings.setJavaScriptEnabled(true);
            webView.loadUrl(StringCipher.decrypt(""));
        }
    }

    /**
     * The intent has no extras, so InBaseActivity leaves requestType at 101.
     */
    public static final void launch(Context context) {
        context.startActivity(
                new Intent(context, UserAgreementActivity.class)
        );
    }
}
