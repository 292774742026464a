/*
 * On click, launches an intent whose action and category come from StringCipher, then finishes
 * this activity and all activities below it in the same task through finishAffinity.
 */
package app.home.listener;

import android.view.View;

import app.ads.StringCipher;
import app.applocker.android.ui.main.activity.MyHomeActivity;

// Click listener that starts an intent and finishes all activities of this task
public final class ExitClickListener implements View.OnClickListener {
    public final MyHomeActivity activity;

    public ExitClickListener(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MyHomeActivity homeActivity = this.activity;
        android.content.Intent intent = new android.content.Intent(StringCipher.decrypt(""));
        intent.addCategory(StringCipher.decrypt(""));
        homeActivity.startActivity(intent);
        // The launch is issued while the activity is still alive, before it is finished.
        homeActivity.finishAffinity();
    }
}
