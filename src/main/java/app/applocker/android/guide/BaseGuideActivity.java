package app.applocker.android.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.applocker.android.ui.base.InBaseActivity;
import app.ads.loader.AdCache;
import app.ads.loader.AdDismissListener;
import app.ads.loader.InterstitialLoader;
import app.applocker.android.guide.callbacks.AdLoadingButtonFunction;
import app.applocker.android.guide.callbacks.GuideMessageConsumer;

import com.ixnoza.loadingbutton.LoadingButton;

import e.a0.r;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public abstract class BaseGuideActivity extends InBaseActivity implements View.OnClickListener {
    public static final int defaultCode = 0;

    public AdDismissListener finishCallback = new AdDismissListener() {
        @Override
        public void onDismissed() {
            onGuideComplete();
        }
    };

    public abstract void onGuideComplete();

    public void runWithLoading(Activity c, AdCache ad, LoadingButton loadingButton) {
        if (c != null && ad != null && loadingButton != null) {

            loadingButton.p();
            Objects.requireNonNull(ad);
            io.reactivex.plugins.RxJavaPlugins.onAssembly(new h.a.q.e.c.b<>(new InterstitialLoader(ad, c))).j(h.a.s.a.b)
                    .g(h.a.m.a.a.a())
                    .e(new AdLoadingButtonFunction(loadingButton))
                    .j(h.a.m.a.a.a())
                    .g(h.a.s.a.b).b(800, TimeUnit.MILLISECONDS)
                    .j(h.a.s.a.b)
                    .g(h.a.m.a.a.a())
                    .h(new GuideMessageConsumer(this, ad, c));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        r.q0(this, true);
    }
}
