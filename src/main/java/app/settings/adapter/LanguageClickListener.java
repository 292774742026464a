/*
 * Handles a tap on a language row. It moves the check icon from the adapter's selectedView to this
 * row's icon. Then, if the adapter has a listener, it stores the choice in the default
 * SharedPreferences and calls recreateActivities on MyApplication. The listener is cast to
 * SettingLanguageSelector, whose activity serves as the preferences context and whose languages
 * list is indexed by the bound position. Position 0 or below removes two keys instead of writing
 * any.
 */
package app.settings.adapter;

import android.content.SharedPreferences;
import android.view.View;

import app.ads.StringCipher;
import app.applocker.android.MyApplication;
import app.applocker.android.ui.settings.activity.SettingLanguageActivity;
import app.settings.listener.SettingLanguageSelector;
import app.util.collation.CollatedString;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Locale;

public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageAdapter adapter;
    public final LanguageAdapter.LanguageHolder holder;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Hiding the previous icon first keeps at most one tracked check visible.
        View view = adapter.selectedView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        adapter.selectedView = holder.checkIcon;
        holder.checkIcon.setVisibility(View.VISIBLE);
        // Without a listener only the check icons change and nothing is saved.
        if (adapter.listener != null) {
            SettingLanguageSelector settingLanguageSelector = (SettingLanguageSelector) adapter.listener;
            SettingLanguageActivity settingLanguageActivity = settingLanguageSelector.activity;
            ArrayList languages = settingLanguageSelector.languages;

            String key;
            SharedPreferences.Editor editor;

            // The first row removes both stored entries, so no language choice remains saved.
            if (position <= 0) {
                key = StringCipher.decrypt("");
                editor = PreferenceManager.getDefaultSharedPreferences(settingLanguageActivity).edit();
                editor.remove(key);
                editor.apply();

                key = StringCipher.decrypt("");
                editor = PreferenceManager.getDefaultSharedPreferences(settingLanguageActivity).edit();
                editor.remove(key);
                editor.apply();

                MyApplication.getInstance().recreateActivities();
                return;
            }
            // This indexes the selector's own list, not the adapter's, so both lists must share
            // one order for the saved entry to match the tapped row.
            CollatedString collatedString = (CollatedString) languages.get(position);
            String name = collatedString.name;
            key = StringCipher.decrypt("");
            editor = PreferenceManager.getDefaultSharedPreferences(settingLanguageActivity).edit();
            editor.putString(key, name);
            editor.apply();

            Locale locale = collatedString.locale;
            StringCipher.decrypt("");
            // Joins the locale's language code, a separator and its country code; a locale with
            // language "pt" and country "BR" gives "pt", the separator, then "BR".
            String language = locale.getLanguage() + StringCipher.decrypt("") + collatedString.locale.getCountry();
            key = StringCipher.decrypt("");
            editor = PreferenceManager.getDefaultSharedPreferences(settingLanguageActivity).edit();
            editor.putString(key, language);
            editor.apply();

            // Each apply updates the in-memory preferences at once, so activities recreated here
            // read the new values.
            MyApplication.getInstance().recreateActivities();
        }
    }

    public LanguageClickListener(LanguageAdapter adapter, LanguageAdapter.LanguageHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
