/*
 * Sets the result activity's adLoaded flag once the ad view's slide-in animation ends; the start
 * and repeat callbacks do nothing.
 */
package app.result.ui;

import android.view.animation.Animation;

import app.applocker.android.ui.common.activity.ResultActivity;

public class ShownAnimationListener implements Animation.AnimationListener {

    public final ResultActivity activity;

    public ShownAnimationListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Set only when the animation ends, so adLoaded stays false while the slide is running or
        // if it never ends.
        activity.adLoaded = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
