/*
 * Writes one boolean or string preference whose key is given in cipher form and passed through
 * StringCipher.decrypt. apply() updates memory at once and writes to disk in the background, so
 * each call is a separate edit.
 */
package app.applocker.android.ui.common.helpers;

import android.content.SharedPreferences;

import app.ads.StringCipher;

// Puts one preference value under a hidden key and applies the edit
public final class EditorHelper {

    public static void putBoolean(String key, SharedPreferences.Editor editor, boolean value) {
        editor.putBoolean(StringCipher.decrypt(key), value);
        editor.apply();
    }

    public static void putString(String key, SharedPreferences.Editor editor, String value) {
        editor.putString(StringCipher.decrypt(key), value);
        editor.apply();
    }
}
