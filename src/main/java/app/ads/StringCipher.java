/*
 * Turns an encoded string into text in three steps: Base64 decoding without line wrapping, then
 * passing the bytes with the key to a.a, then reading them as UTF-8.
 */
package app.ads;

import android.util.Base64;

import g.e.a.a.c.a;

import java.io.UnsupportedEncodingException;

public final class StringCipher
{
    // Decodes the string, then deciphers the bytes in place with the key.
    public static String decrypt(final String code)
    {
        try
        {
            final byte[] decoded = Base64.decode(code, Base64.NO_WRAP);
            a.a(decoded, "STRING_CIPHER_KEY_PLACEHOLDER");
            return new String(decoded, "UTF-8");
        }
        catch(final UnsupportedEncodingException e1)
        {
            final byte[] decoded = Base64.decode(code, Base64.NO_WRAP);
            a.a(decoded, "STRING_CIPHER_KEY_PLACEHOLDER");
            return new String(decoded);
        }
    }

    /**
     * Returns exactly what decrypt returns.
     */
    public static String decode(final String code)
    {
        return decrypt(code);
    }
}
