/*
 * Language picker that builds a sorted list of locales from resource arrays, puts an automatic
 * option first, and preselects the entry whose name matches the stored preference. Each locale
 * code becomes a CollatedString with either a fixed display name from resources or the language's
 * own name. The array is sorted, then the resulting list goes to both LanguageAdapter and
 * SettingLanguageSelector.
 */
package app.applocker.android.ui.settings.activity;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.preference.PreferenceManager;

import app.applocker.android.R;
import app.ads.StringCipher;
import app.applocker.android.ui.base.InBaseActivity;
import app.settings.adapter.LanguageAdapter;
import app.util.collation.CollatedString;

import kotlin.collections.ArraysKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import app.settings.listener.SettingLanguageBackListener;
import app.settings.listener.SettingLanguageSelector;

public class SettingLanguageActivity extends InBaseActivity {

    public RecyclerView languageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_language);
        this.languageList = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.findViewById(R.id.settings_back).setOnClickListener(new SettingLanguageBackListener(this));
        Resources resc = this.getResources();
        String[] localeCodeArr = resc.getStringArray(R.array.locale_array);
        String[] localeDisplayArr = resc.getStringArray(R.array.supported_languages);
        String[] localeDisplayNameArr = resc.getStringArray(R.array.supported_languages_display);
        // The codes are sorted here, but the final order comes from sorting the built
        // CollatedString array below.
        Arrays.sort(localeCodeArr);
        int length = localeCodeArr.length;
        CollatedString[] colStrArr = new CollatedString[length];
        for (int index = 0; index < length; ++index) {
            String localeCode = localeCodeArr[index];
            // A code is read as a two-letter language, optionally followed by one separator
            // character and a two-letter country. A five-character code like pt_BR gives language
            // pt and country BR, and any other length gives no country. A code shorter than two
            // characters throws.
            String language = localeCode.substring(0, 2);
            String country = localeCode.length() == 5 ? localeCode.substring(3, 5) : null;
            Locale locale;
            if (TextUtils.isEmpty(country)) {
                locale = new Locale(language);
            } else {
                locale = new Locale(language, country);
            }
            // Only the first three supported_languages entries are matched. A code equal to one of
            // them takes the display name at the same index of supported_languages_display. Every
            // other code uses its locale's own language name with the first character uppercased.
            // Both arrays need at least three entries or the indexing throws.
            if (localeDisplayArr[0].equals(localeCode)) {
                colStrArr[index] = new CollatedString(localeDisplayNameArr[0], locale);
            } else if (localeDisplayArr[1].equals(localeCode)) {
                colStrArr[index] = new CollatedString(localeDisplayNameArr[1], locale);
            } else if (localeDisplayArr[2].equals(localeCode)) {
                colStrArr[index] = new CollatedString(localeDisplayNameArr[2], locale);
            } else {
                String languageDisplayName = locale.getDisplayLanguage(locale);
                if (!TextUtils.isEmpty(languageDisplayName)) {
                    languageDisplayName = Character.toUpperCase(languageDisplayName.charAt(0)) + languageDisplayName.substring(1);
                }
                colStrArr[index] = new CollatedString(languageDisplayName, locale);
            }
        }
        Arrays.sort(colStrArr);
        ArrayList languageListArr = new ArrayList();
        // Index 0 holds the automatic entry with a null locale, so the sorted languages start at
        // index 1.
        languageListArr.add(new CollatedString(this.getResources().getString(R.string.settings_language_auto), null));
        languageListArr.addAll(ArraysKt.asList(colStrArr));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String prefKey = StringCipher.decrypt("");
        String languageName = "";
        String savedName = prefs.getString(prefKey, "");
        if (savedName != null) {
            languageName = savedName;
        }
        // Selection stays 0, the automatic entry, when nothing is stored or no entry's name equals
        // it; the first match wins.
        int selectedIndex = 0;
        if (languageName.length() > 0) {
            int size = languageListArr.size();
            for (int langIndex = 0; langIndex < size; langIndex++) {
                if (languageName.equals(((CollatedString) languageListArr.get(langIndex)).name)) {
                    selectedIndex = langIndex;
                    break;
                }
            }
        }
        LanguageAdapter listAdapter = new LanguageAdapter(this, languageListArr, selectedIndex);
        this.languageList.setAdapter(listAdapter);
        this.languageList.setLayoutManager(new LinearLayoutManager(this));
        // The selector receives the same list object the adapter was built with.
        listAdapter.listener = new SettingLanguageSelector(this, languageListArr);
    }
}
