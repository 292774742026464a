/*
 * Displays the icon of the package named in an intent extra and spins a loading icon. It then
 * obtains a native ad, either cached or freshly requested while a 7-second timer races it. The
 * first resulting item goes to ResultAnimationStarter along with the running rotation. Back does
 * nothing until adLoaded becomes true.
 */
package app.applocker.android.ui.common.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;
import app.applocker.base.base.widget.common.SafeImageView;
import app.ads.StringCipher;
import app.ads.loader.AdLoaderHolder;
import app.ads.loader.NativeAdCache;
import app.ads.loader.NativeAdCacheAdder;
import app.result.ui.BackClickListener;
import app.result.ui.ResultAnimationStarter;

import com.google.android.ads.nativetemplates.ResultAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.util.AppHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ResultActivity extends InBaseActivity {

    /**
     * The activity itself, assigned in onCreate for use in loaders and resource lookups.
     */
    public Context context;

    public ImageView loadingIcon;
    public SafeImageView appIcon;
    public SafeImageView resultIcon;

    public TextView messageText;

    public ResultAdView adView;

    /**
     * Gates onBackPressed; reset to false in onCreate.
     */
    public boolean adLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppHelpers.setStatusBarForOrientation(this, true);


        adLoaded = false;
        setContentView(R.layout.activity_result);
        adView = findViewById(R.id.ad_view);
        appIcon = findViewById(R.id.app_icon_ImageView);
        loadingIcon = findViewById(R.id.loading_icon);
        resultIcon = findViewById(R.id.checking_result_icon);
        messageText = findViewById(R.id.message_textView);

        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));

        String packageName = getIntent().getStringExtra(StringCipher.decrypt(""));
        Drawable appIconDrawable = null;
        try {
            // Any failure, such as a package that is not installed, leaves the drawable null, so
            // Glide shows the default system app icon through error().
            appIconDrawable = context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception ignored) {
        }

        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(appIconDrawable)
                .error(android.R.drawable.sym_def_app_icon))
                .placeholder(android.R.drawable.sym_def_app_icon))
                .diskCacheStrategy(DiskCacheStrategy.ALL)).into(appIcon);



        // start animation on loading icon
        RotateAnimation rotateAnimation = new RotateAnimation( 0, 359,
                                                               (int) (context.getResources().getDisplayMetrics().density * 45 + 0.5f) / 2,
                                                               (int) (context.getResources().getDisplayMetrics().density * 45 + 0.5f) / 2);
        // The pivot above is half of 45dp in pixels, truncated. At density 2.0, (int)(90 + 0.5) /
        // 2 = 45 px; at 1.5, (int)(67.5 + 0.5) / 2 = 34 px. The icon makes one turn every 500 ms,
        // forever, at constant speed.
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnimation);

        NativeAdCache adManager = NativeAdCache.getInstance();
        NativeAd cachedAd = adManager.getCachedAd();
        Observable ad;
        if (cachedAd != null) {
            // A cached ad is delivered at once, without the timer or delay.
            ad = Observable.just(cachedAd);
        } else {
            Scheduler io = Schedulers.io();
            Observable newRequest = AdLoaderHolder.loadNative(context, StringCipher.decrypt(""), false)
                    .subscribeOn(io)
                    .observeOn(AndroidSchedulers.mainThread());
            // Fallback that ticks once after 7 seconds if the request has not produced anything.
            Observable fallback = Observable.timer(7000, TimeUnit.MILLISECONDS)
                    .subscribeOn(io)
                    .observeOn(AndroidSchedulers.mainThread());
            // Whatever comes first is mapped through NativeAdCacheAdder and delayed 500 ms. An ad
            // at 3 s reaches the subscriber at 3.5 s; with no ad, the mapped timer tick arrives at
            // 7.5 s.
            Observable mixed = Observable.merge(newRequest, fallback)
                    .map(new NativeAdCacheAdder(adManager))
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io)
                    .observeOn(AndroidSchedulers.mainThread());
            // first emission, or TRUE when nothing arrives
            Boolean defaultItem = Boolean.TRUE;
            Objects.requireNonNull(defaultItem, "defaultItem is null");
            // first() keeps only the earliest item and emits TRUE if the merged stream completes
            // empty.
            ad = mixed.first(defaultItem).toObservable();
        }
        if (ad != null) {
            // The starter receives that single item together with the rotation it controls.
            ad.subscribe(new ResultAnimationStarter(this, rotateAnimation));
        }

    }


    @Override
    public void onBackPressed() {
        // While no ad is loaded, back is swallowed. Otherwise the native ad is destroyed before
        // the parent's keyboard-hiding finish.
        if (!adLoaded) {
            return;
        }
        adView.destroyNativeAd();
        super.onBackPressed();
    }


}
