/*
 * Reads stored text from default preferences and decrypts three of the values with AesCipher under
 * one fixed key from StringCipher. A missing, null, empty or undecryptable value comes back as an
 * empty string, never null. Two string helpers split on a separator and rejoin parsed numbers, or
 * insert that separator between characters. The load methods at the end are thin aliases over
 * these readers.
 */
package app.applocker.android.ui.common.helpers;

import android.content.Context;
import androidx.preference.PreferenceManager;

import app.ads.StringCipher;
import app.permission.AesCipher;

import java.util.List;

import kotlin.text.StringsKt;

public final class TextCipher {

    public static final TextCipher INSTANCE = new TextCipher();

    public static final TextCipher instance = INSTANCE;

    // Returns an empty string when the value is empty or cannot be decrypted
    public final String decryptValue(String key, String data) {
        if (data.length() == 0) {
            return "";
        }
        String decrypted = null;
        try {
            // Any Exception, such as a bad key or malformed data, becomes an empty string, as does
            // a null result.
            decrypted = AesCipher.decrypt(key, data);
        } catch (Exception unused) {
        }
        if (decrypted == null) {
            decrypted = "";
        }
        return decrypted;
    }

    public final String decryptPrimary(Context context) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), "");
        // A stored null counts as empty, so decryption is attempted only for non-empty text.
        if (string == null) {
            string = "";
        }
        if (string.length() == 0) {
            return "";
        }
        // All three decrypting readers use this same key.
        return decryptValue(getSecretKey(), string);
    }

    public final String decryptSecondary(Context context) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), "");
        if (string == null) {
            string = "";
        }
        if (string.length() == 0) {
            return "";
        }
        return decryptValue(getSecretKey(), string);
    }

    /**
     * Returns the preference text exactly as saved, with no decryption.
     */
    public final String getStoredRaw(Context context) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), "");
        return string != null ? string : "";
    }

    public final String getSecretKey() {
        return StringCipher.decrypt("");
    }

    public final String decryptTertiary(Context context) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), "");
        if (string == null) {
            string = "";
        }
        if (string.length() == 0) {
            return "";
        }
        return decryptValue(getSecretKey(), string);
    }

    // Splits on the separator and joins the parsed numbers; stops at the first part that is not a number
    public final String extractDigits(String str) {
        // Example: parts "01", "" and "7" give "17", since empty parts are skipped and parseInt
        // drops leading zeros. A part beyond int range also throws and ends the loop.
        List<String> parts = StringsKt.split(str, new String[]{StringCipher.decrypt("")}, false, 0);
        StringBuilder sb = new StringBuilder();
        try {
            for (String part : parts) {
                if (part.length() > 0) {
                    sb.append(Integer.parseInt(part));
                }
            }
        } catch (Throwable unused) {
        }
        return sb.toString();
    }

    public final String separateChars(String str) {
        if (str.length() == 0) {
            return "";
        }
        int length = str.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(str.charAt(i));
            // A string of n characters gets n-1 separators, none after the last; for example "abc"
            // becomes a, separator, b, separator, c.
            if (i < length - 1) {
                sb.append(StringCipher.decrypt(""));
            }
        }
        return sb.toString();
    }

    // The stored pattern secret
    public final String loadDecryptedSecret(Context context) {
        return decryptPrimary(context);
    }

    // The stored account (e-mail) token
    public final String loadDecryptedToken(Context context) {
        return decryptSecondary(context);
    }

    /**
     * Delegates to loadDecryptedToken, so it returns the same value.
     */
    public final String loadDecryptedPassword(Context context) {
        return loadDecryptedToken(context);
    }

    // The stored security answer
    public final String loadEncryptedAnswer(Context context) {
        // Returns the decrypted result of decryptTertiary, not the stored ciphertext.
        return decryptTertiary(context);
    }

    // The stored security question, as saved
    public final String loadRawToken(Context context) {
        return getStoredRaw(context);
    }

    public final String spaceOutChars(String str) {
        return separateChars(str);
    }
}
