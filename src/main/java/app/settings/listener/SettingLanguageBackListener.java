/*
 * Click listener that closes the language screen by finishing its SettingLanguageActivity.
 */
package app.settings.listener;

import android.view.View;

import app.applocker.android.ui.settings.activity.SettingLanguageActivity;

public final class SettingLanguageBackListener  implements View.OnClickListener {
    public final SettingLanguageActivity activity;
    public SettingLanguageBackListener(SettingLanguageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
