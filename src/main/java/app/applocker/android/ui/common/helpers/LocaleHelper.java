/*
 * Works out which locale the app should use. A value saved in preferences wins; otherwise the
 * system's first locale is used.
 */
package app.applocker.android.ui.common.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.preference.PreferenceManager;

import app.ads.StringCipher;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Locale;

public final class LocaleHelper {

    public static final Locale getAppLocale(Context context) {
        Locale systemLocale;
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), "");
        if (string == null) {
            string = "";
        }
        if (string.length() != 0) {
            // The stored value is split on a decrypted separator. A single piece is used as the
            // language. Two or more pieces give a language plus the second piece, which becomes
            // the country argument of the two-argument Locale constructor. An empty language falls
            // through to the system locale.
            List<String> strings = StringsKt.split(string, new String[]{StringCipher.decrypt("")}, false, 0);
            if (strings.size() == 1) {
                String language = strings.get(0);
                if (!(language.length() > 0)) {
                    language = null;
                }
                if (language != null) {
                    return new Locale(language);
                }
            } else if (strings.size() > 1) {
                String language2 = strings.get(0);
                String variant = strings.get(1);
                boolean z = false;
                if (language2.length() > 0) {
                    z = true;
                }
                if (z) {
                    if (variant.length() > 0) {
                        return new Locale(language2, variant);
                    }
                    // When the second piece is empty, only the language is used.
                    return new Locale(language2);
                }
            }
        }
        // From API 24 this reads the first entry of the device locale list from
        // Resources.getSystem(). On older versions, or if that read throws, it uses
        // Locale.getDefault().
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
            } catch (Exception e) {
                return Locale.getDefault();
            }
        } else {
            systemLocale = Locale.getDefault();
        }
        return systemLocale;
    }
}
