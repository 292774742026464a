/*
 * Replaces the result screen's loading state with the final result when its Consumer receives any
 * value. It stops the given animation, shows a native ad from the cache if one is available, and
 * sets the lock or unlock icon and a formatted message from intent extras. It then starts three
 * animations: the message slides up, the icon slides up and right while shrinking, and the ad view
 * slides in from below. IconAnimationListener and ShownAnimationListener end the sequence by
 * swapping the icon and setting adLoaded.
 */
package app.result.ui;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import app.applocker.android.R;
import app.applocker.android.ui.common.activity.ResultActivity;
import app.ads.StringCipher;
import app.ads.loader.NativeAdCache;

import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public final class ResultAnimationStarter implements Consumer {

    public final ResultActivity activity;

    public final Animation animation;

    public ResultAnimationStarter(ResultActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public final void accept(Object o) {
        animation.cancel();

        NativeAdCache adManager = NativeAdCache.getInstance();
        NativeAd nativeAd = NativeAdCache.getInstance().pollNativeAd();
        Objects.requireNonNull(adManager);
        // A null ad leaves adView's visibility unchanged, though the slide-in animation at the end
        // still runs.
        if (nativeAd != null && activity.adView != null) {
            activity.adView.setVisibility(View.VISIBLE);
            activity.adView.setNativeAd(nativeAd);
        }

        activity.loadingIcon.setVisibility(View.GONE);
        activity.resultIcon.setVisibility(View.VISIBLE);
        // Defaults to true, so a missing extra is treated as an unlock.
        boolean unlocked = activity.getIntent().getBooleanExtra(StringCipher.decrypt(""), true);
        activity.resultIcon.setImageDrawable(activity.getDrawable(unlocked ? R.drawable.ic_unlock_large : R.drawable.ic_lock_large));

        String displayName = activity.getIntent().getStringExtra(StringCipher.decrypt(""));
        // A null displayName is passed to String.format as it is.
        String message = String.format(activity.getString(unlocked ? R.string.unlocked_message : R.string.locked_message), displayName);

        activity.messageText.setText(message);

        AnimationSet messageSet = new AnimationSet(activity.context, null);
        // Converts 190 dp to pixels, rounding to the nearest, and negates it so the text moves up;
        // at density 2.0 that is (int) 380.5 = 380, giving -380.
        int messageToY = (int) (190 * activity.context.getResources().getDisplayMetrics().density + 0.5f) * -1;
        TranslateAnimation messageAnimation = new TranslateAnimation(0, 0, 0, messageToY);
        messageSet.addAnimation(messageAnimation);
        messageSet.setDuration(800);
        // fillAfter keeps the text at its final offset instead of snapping back when the animation
        // ends.
        messageSet.setFillAfter(true);

        activity.messageText.startAnimation(messageSet);

        AnimationSet iconSet = new AnimationSet(activity.context, null);
        // The icon ends 58 dp right and 336 dp up; at density 3.0 that is (int) 174.5 = 174 and
        // -(int) 1008.5 = -1008 pixels.
        int iconToX = (int) (58 * activity.context.getResources().getDisplayMetrics().density + 0.5f);
        int iconToY = (int) (336 * activity.context.getResources().getDisplayMetrics().density + 0.5f) * -1;
        TranslateAnimation iconTranslate = new TranslateAnimation(0, iconToX, 0, iconToY);

        iconTranslate.setDuration(800);
        iconSet.addAnimation(iconTranslate);

        int toSize = (int) (60 * activity.context.getResources().getDisplayMetrics().density + 0.5f);
        // Shrinks to 60 percent around the point (toSize/2, toSize/2) in the icon's own pixels; at
        // density 2.0, toSize is 120, so the pivot is (60, 60).
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, toSize / 2, toSize / 2);

        scaleAnimation.setDuration(800);
        iconSet.addAnimation(scaleAnimation);

        iconSet.setFillAfter(true);
        // The small final icon is swapped in only after this set ends.
        iconSet.setAnimationListener(new IconAnimationListener(activity));

        activity.resultIcon.startAnimation(iconSet);

        AnimationSet adSet = new AnimationSet(activity.context, null);

        // The service name comes from StringCipher; a result that is not a WindowManager falls
        // back to the display metrics height.
        Object systemService = activity.context.getSystemService(StringCipher.decrypt(""));
        WindowManager wm = systemService instanceof WindowManager ? (WindowManager) systemService : null;
        int screenHeight;
        if (wm != null) {
            // Get the real screen size whenever available
            Point size = new Point();
            // getRealSize includes the system bars, so the ad starts completely below the visible
            // screen.
            wm.getDefaultDisplay().getRealSize(size);

            screenHeight = size.y;
        } else {
            screenHeight = activity.context.getResources().getDisplayMetrics().heightPixels;
        }

        // Starts the ad one full screen height below its place and moves it up to its layout
        // position over one second.
        TranslateAnimation adTranslate = new TranslateAnimation(0, 0, screenHeight, 0);
        adTranslate.setDuration(1000);
        adSet.addAnimation(adTranslate);
        adSet.setAnimationListener(new ShownAnimationListener(activity));

        activity.adView.startAnimation(adSet);
    }
}
