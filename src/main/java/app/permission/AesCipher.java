/*
 * Encrypts and decrypts strings with a key derived by hashing a passphrase, plus a fixed IV used
 * in both directions. encrypt turns the text into bytes, encrypts them and returns Base64 without
 * line breaks. decrypt undoes these steps in reverse order, so both sides need the same
 * passphrase. Charset errors are rethrown as GeneralSecurityException, so callers catch a single
 * exception type.
 */
package app.permission;

import android.util.Base64;

import app.ads.StringCipher;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    public static boolean enabled = true;
    /**
     * Built once from the platform default charset. Every call shares this IV, so the same text
     * under the same key always gives the same output.
     */
    public static final byte[] iv = StringCipher.decrypt("").getBytes();

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        try {
            SecretKeySpec deriveKey = deriveKey(key);
            byte[] ivBytes = iv;
            // NO_WRAP matches the encoding that encrypt produces; input containing line breaks may
            // decode differently.
            byte[] decode = Base64.decode(data, Base64.NO_WRAP);
            Cipher instance = Cipher.getInstance(StringCipher.decrypt(""));
            instance.init(Cipher.DECRYPT_MODE, deriveKey, new IvParameterSpec(ivBytes));
            return new String(instance.doFinal(decode), StringCipher.decrypt(""));
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    public static String encrypt(String key, String data) throws GeneralSecurityException {
        try {
            SecretKeySpec deriveKey = deriveKey(key);
            byte[] ivBytes = iv;
            byte[] bytes = data.getBytes(StringCipher.decrypt(""));
            Cipher instance = Cipher.getInstance(StringCipher.decrypt(""));
            instance.init(Cipher.ENCRYPT_MODE, deriveKey, new IvParameterSpec(ivBytes));
            return Base64.encodeToString(instance.doFinal(bytes), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * The raw digest output becomes the key bytes, so the key length is the digest length whatever
     * the passphrase length.
     */
    public static SecretKeySpec deriveKey(String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest instance = MessageDigest.getInstance(StringCipher.decrypt(""));
        byte[] bytes = key.getBytes(StringCipher.decrypt(""));
        instance.update(bytes, 0, bytes.length);
        return new SecretKeySpec(instance.digest(), StringCipher.decrypt(""));
    }
}
