/*
 * Hashes text, with an optional salt appended, and returns the digest as a hex string built from a
 * sixteen-entry digit table. hash joins text and salt and digests the result with a fixed
 * algorithm and charset. toHex turns each digest byte into two table entries. A failure anywhere
 * inside digest yields an empty string instead of an exception.
 */
package app.permission;

import android.text.TextUtils;

import app.ads.StringCipher;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class HashUtils {

    /**
     * Indexed by nibble value 0 to 15, so entry order fixes the output alphabet.
     */
    public static final String[] HEX_DIGITS = {StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt(""), StringCipher.decrypt("")};

    public static final HashUtils INSTANCE = new HashUtils();

    public final String toHex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b : bytes) {
            int value = b;
            // Java bytes are signed, so negative values are shifted into 0 to 255. For example,
            // byte -1 becomes 255, giving high 15 and low 15, the last entry twice. Byte 58 gives
            // high 3 and low 10.
            if (b < 0) {
                value = b + 256;
            }
            int high = value / 16;
            int low = value % 16;
            StringBuilder sb = new StringBuilder();
            String[] digits = HEX_DIGITS;
            sb.append(digits[high]);
            sb.append(digits[low]);
            stringBuffer.append(sb.toString());
        }
        return stringBuffer.toString();
    }

    public static final String hash(String text, String salt) {
        // Null text is treated as empty. A null or empty salt is skipped, so hash(x, null) and
        // hash(x, "") digest the same input.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        if (!TextUtils.isEmpty(salt)) {
            StringBuilder sb = new StringBuilder();
            sb.append(text);
            sb.append(salt);
            text = sb.toString();
        }
        return INSTANCE.digest(text, StringCipher.decrypt(""));
    }

    public final String digest(String text, String algorithm) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            return toHex(messageDigest.digest(text.getBytes(Charset.forName(StringCipher.decrypt("")))));
        } catch (Exception unused) {
            return "";
        }
    }
}
