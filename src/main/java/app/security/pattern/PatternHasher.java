/*
 * Turns an unlock pattern into a stored secret. computeDigest maps each point to one byte and
 * hashes the sequence with a MessageDigest algorithm named by StringCipher; savePattern
 * Base64-encodes that digest, trims it, encrypts it with AesCipher under a key from StringCipher
 * and passes the result to EditorHelper.putString with the default preferences editor.
 */
package app.security.pattern;

import android.content.Context;

import app.ads.StringCipher;
import app.permission.AesCipher;
import app.applocker.android.ui.common.helpers.EditorHelper;

import androidx.preference.PreferenceManager;

import kotlin.text.StringsKt;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public final class PatternHasher {
    public static final void savePattern(Context context, List<PatternPoint> nodes) {
        byte[] digest = computeDigest(nodes);
        String base64 = android.util.Base64.encodeToString(
                digest, android.util.Base64.DEFAULT);
        // Nothing is saved when encoding yields no text, as for a zero-length digest.
        if (base64.length() != 0) {
            String key = StringCipher.decrypt("");
            // Trimming drops the line break that Base64.DEFAULT appends.
            String trimmed = StringsKt.trim(base64).toString();
            String _encrypted = "";
            
            try {
                _encrypted = AesCipher.encrypt(key, trimmed);
            } catch (GeneralSecurityException e) {
                // On an encryption error the empty string is passed on instead.
                _encrypted = "";
            }
            
            android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            EditorHelper.putString("", editor, _encrypted);
        }
    }

    public static final byte[] computeDigest(List<PatternPoint> nodes) {
        int size = nodes.size();
        byte[] bytes = new byte[size];
        
        for (int i = 0; i < size; i++) {
            PatternPoint tmpNode = (PatternPoint) nodes.get(i);
            
            // each point becomes one byte: row * 3 + column
            int row = tmpNode.row;
            int column = tmpNode.column;
            // For a three-column grid, row 1 column 2 gives 5, and the pattern (0,0),(1,1),(2,2)
            // gives bytes 0, 4, 8.
            bytes[i] = (byte) (row * 3 + column);
        }
        
        try {
            MessageDigest md = MessageDigest.getInstance(StringCipher.decrypt(""));
            return md.digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            return bytes; // fallback to raw bytes
        }
    }
}
