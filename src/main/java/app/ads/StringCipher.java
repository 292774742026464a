package app.ads;

import e.a0.r;

import g.e.a.a.c.a;

import java.io.UnsupportedEncodingException;

public final class StringCipher
{
    // Decodes the string, then deciphers the bytes in place with the key.
    public static String decrypt(final String code)
    {
        try
        {
            final byte[] decoded = r.J(code, 2);
            a.a(decoded, "STRING_CIPHER_KEY_PLACEHOLDER");
            return new String(decoded, "UTF-8");
        }
        catch(final UnsupportedEncodingException e1)
        {
            final byte[] decoded = r.J(code, 2);
            a.a(decoded, "STRING_CIPHER_KEY_PLACEHOLDER");
            return new String(decoded);
        }
    }

    public static String decode(final String code)
    {
        return decrypt(code);
    }
}
