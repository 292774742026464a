/*
 * Hands each item from an RxJava stream to AdCache.showAd, together with the activity to show it
 * over and the guide activity's finishCallback.
 */
package app.applocker.android.guide.callbacks;

import android.app.Activity;

import app.applocker.android.guide.BaseGuideActivity;
import app.ads.loader.AdCache;

import io.reactivex.functions.Consumer;

public final class GuideMessageConsumer implements Consumer {
    public final BaseGuideActivity guideActivity;
    public final AdCache helper;
    public final Activity activity;

    public GuideMessageConsumer(BaseGuideActivity guideActivity, AdCache helper, Activity activity) {
        this.guideActivity = guideActivity;
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public final void accept(Object data) {
        // All three references are fixed at construction, so every emitted item is shown with the
        // same activity and callback. The item itself is passed on as it is.
        this.helper.showAd(this.activity, data, this.guideActivity.finishCallback);
    }
}
