/*
 * On click, empties and hides the activity's searchContainer, stores a true flag under a
 * preference key from StringCipher, reloads the app list and logs an event.
 */
package app.home.listener;

import android.content.SharedPreferences;
import android.view.View;

import app.ads.StringCipher;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.util.AppHelpers;

import androidx.preference.PreferenceManager;

// Click listener that removes the container, stores a flag and reloads the apps
public final class DismissBannerClickListener implements View.OnClickListener {
    public final MyHomeActivity activity;

    public DismissBannerClickListener(MyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        MyHomeActivity homeActivity = this.activity;
        homeActivity.searchContainer.removeAllViews();
        homeActivity.searchContainer.setVisibility(View.GONE);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(homeActivity).edit();
        editor.putBoolean(StringCipher.decrypt(""), true);
        // commit() writes synchronously, so the flag is stored before loadApps runs.
        editor.commit();
        homeActivity.loadApps();
        AppHelpers.logEvent(
                homeActivity, StringCipher.decrypt(""), true);
    }
}
