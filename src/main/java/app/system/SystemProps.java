/*
 * Reads two system properties once, when the class loads, and keeps them lower-cased in the static
 * fields uiFlavor and romVersion. Before Android O a properties file under the system root
 * directory is loaded into a Properties object first. readSystemProperty prefers that file's value
 * and otherwise calls a static method found reflectively on a class loaded by name. Any failure is
 * swallowed and leaves the fields null. isKnownRom then tests romVersion against romNameKey.
 */
package app.system;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.ads.StringCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

@SuppressLint("PrivateApi")
public class SystemProps {
    static {
        StringCipher.decrypt("");
        StringCipher.decrypt("");
        StringCipher.decrypt("");
    }
    public static final String  romNameKey =  StringCipher.decrypt(""),
    romVersionKey =  StringCipher.decrypt("");
    static {
        StringCipher.decrypt("");
        StringCipher.decrypt("");
    }
    /**
     * WindowUiUtils.setExtraFlagCompat compares these entries with Build.BOARD by exact,
     * case-sensitive equality.
     */
    public static final String  boardNames[] = {
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt(""),
            StringCipher.decrypt("") };

    /**
     * Both are set by the static block below and stay null if the class or method lookup throws,
     * or if neither source has the key.
     */
    public static String uiFlavor,romVersion;

    /** Device models (lower case) that keep the default status bar. */
    public static final String modelKeyword = StringCipher.decrypt("");
    static {
        final String mBrand = Build.BRAND.toLowerCase();
        final Properties prop = new Properties();

        // Before Android O the properties are read from a file in the system directory
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FileInputStream fis = null;
            try {
                // If the file cannot be opened or parsed, the error is ignored and prop stays
                // empty, so every lookup falls through to the reflective method.
                fis = new FileInputStream(new File(Environment.getRootDirectory(), StringCipher.decrypt("")));
                prop.load(fis);
            } catch (final Exception ignored) {
                StringCipher.decrypt("");
                StringCipher.decrypt("");
            } finally {
                if(fis!=null){
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }}
            }
        }

        try {
            final Class<?> systemProperties = Class.forName(StringCipher.decrypt(""));
            // The method must take a single String and be static, because readSystemProperty
            // invokes it with a null receiver.
            final Method get = systemProperties.getDeclaredMethod(StringCipher.decrypt(""), String.class);
            uiFlavor = readSystemProperty(prop,get, StringCipher.decrypt(""));
              romVersion = readSystemProperty(prop, get, StringCipher.decrypt(""));
        } catch (Exception ignored) {
            StringCipher.decrypt("");
            StringCipher.decrypt("");
        }
    }
    /**
     * Returns the file's value for key if it has one, otherwise the reflective call's result,
     * lower-cased; a stored "AbC" comes back as "abc", and a throwing or null call gives null.
     */
    public static String readSystemProperty(final Properties prop, final Method method, final String key) {
        String value = prop.getProperty(key);
        if (value == null) {
            try {
                // Invoke static method
                value = (String) method.invoke(null, key);
            } catch (Exception ignored) {
            }
        }
        return value != null ? value.toLowerCase() : value;
    }
    public static boolean isKnownRom() {
        // False when romVersion is null or empty; because romVersion is already lower-cased, the
        // substring test runs against the lower-cased text.
        return !TextUtils.isEmpty(SystemProps.romVersion) && SystemProps.romVersion.contains(SystemProps.romNameKey);
    }
}
