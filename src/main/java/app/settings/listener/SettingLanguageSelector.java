/*
 * Holds the language activity and its list of languages for LanguageAdapter's selection callback.
 * It declares no methods of its own.
 */
package app.settings.listener;

import app.applocker.android.ui.settings.activity.SettingLanguageActivity;
import app.settings.adapter.LanguageAdapter;

import java.util.ArrayList;

public final class SettingLanguageSelector implements LanguageAdapter.OnLanguageSelectedListener {

    public final SettingLanguageActivity activity;
    public final ArrayList languages;

    public SettingLanguageSelector(SettingLanguageActivity activity, ArrayList languages) {
        super();
        this.activity = activity;
        this.languages = languages;
    }

}
