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

import e.a0.r;

import g.b.a.e_2;
import g.b.a.j.p.k_2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ResultActivity extends InBaseActivity {

    public Context context;

    public ImageView loadingIcon;
    public SafeImageView appIcon;
    public SafeImageView resultIcon;

    public TextView messageText;

    public ResultAdView adView;

    public boolean adLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        r.q0(this, true);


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
            appIconDrawable = context.getPackageManager().getApplicationIcon(packageName);
        } catch (Exception ignored) {
        }

        ((e_2) ((e_2) ((e_2) g.b.a.b.d(context).k(appIconDrawable)
                .e(android.R.drawable.sym_def_app_icon))
                .i(android.R.drawable.sym_def_app_icon))
                .d(k_2.a)).u(appIcon);



        // start animation on loading icon
        RotateAnimation rotateAnimation = new RotateAnimation( 0, 359,
                                                               (int) (context.getResources().getDisplayMetrics().density * 45 + 0.5f) / 2,
                                                               (int) (context.getResources().getDisplayMetrics().density * 45 + 0.5f) / 2);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnimation);

        NativeAdCache adManager = NativeAdCache.getInstance();
        NativeAd cachedAd = adManager.getCachedAd();
        h.a.e_2 ad;
        if (cachedAd != null) {
            ad = h.a.e_2.d(cachedAd);
        } else {
            h.a.j_2 io = h.a.s.a.b;
            h.a.e_2 newRequest = AdLoaderHolder.loadNative(context, StringCipher.decrypt(""), false)
                    .j(io)
                    .g(h.a.m.a.a.a());
            h.a.e_2 fallback = h.a.e_2.k(7000, TimeUnit.MILLISECONDS)
                    .j(io)
                    .g(h.a.m.a.a.a());
            h.a.e_2 mixed = h.a.e_2.f(newRequest, fallback)
                    .e(new NativeAdCacheAdder(adManager))
                    .b(500L, TimeUnit.MILLISECONDS)
                    .j(io)
                    .g(h.a.m.a.a.a());
            // first emission, or TRUE when nothing arrives
            Boolean defaultItem = Boolean.TRUE;
            Objects.requireNonNull(defaultItem, "defaultItem is null");
            ad = new h.a.q.e.c.e_2<>(mixed, 0L, defaultItem).d();
        }
        if (ad != null) {
            ad.h(new ResultAnimationStarter(this, rotateAnimation));
        }

    }


    @Override
    public void onBackPressed() {
        if (!adLoaded) {
            return;
        }
        adView.destroyNativeAd();
        super.onBackPressed();
    }


}
