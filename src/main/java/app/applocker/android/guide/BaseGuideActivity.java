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

import app.util.AppHelpers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseGuideActivity extends InBaseActivity implements View.OnClickListener {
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
            io.reactivex.plugins.RxJavaPlugins.onAssembly(new ObservableCreate<>(new InterstitialLoader(ad, c))).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new AdLoadingButtonFunction(loadingButton))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io()).delay(800, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GuideMessageConsumer(this, ad, c));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelpers.setStatusBarForOrientation(this, true);
    }
}
