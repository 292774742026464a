/*
 * Reacts to the end of the result icon's move-and-shrink animation by swapping in the small lock
 * or unlock drawable and a background; the start and repeat callbacks do nothing.
 */
package app.result.ui;

import android.view.animation.Animation;

import app.applocker.android.R;
import app.applocker.android.ui.common.activity.ResultActivity;
import app.ads.StringCipher;

public class IconAnimationListener implements Animation.AnimationListener {

    public final ResultActivity activity;

    public IconAnimationListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads the same boolean intent extra as ResultAnimationStarter with the same default of
        // true, so an intent without it shows the unlock icon.
        activity.resultIcon.setImageDrawable(activity.getDrawable(activity.getIntent().getBooleanExtra(
                StringCipher.decrypt(""),
                true
        ) ? R.drawable.ic_unlock : R.drawable.ic_lock));
        activity.resultIcon.setBackgroundDrawable(activity.getDrawable(R.drawable.result_bg));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
