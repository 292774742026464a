/*
 * Click listener that closes the notice screen by finishing the NoticeMainActivity it was built
 * with.
 */
package app.notice.listener;

import android.view.View;

import app.applocker.android.ui.notice.activity.NoticeMainActivity;

public final class NoticeCloseListener implements View.OnClickListener {

    public final NoticeMainActivity activity;

    public NoticeCloseListener(NoticeMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

}
