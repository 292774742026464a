/*
 * Switches a window's status bar between dark and light content, adding reflective tweaks on top
 * of the standard system UI flags. setExtraFlagCompat first calls setStatusBarDarkMode. That
 * method writes the platform visibility flags while keeping some the decor view already has, and
 * when SystemProps.uiFlavor matches a decoded value it also calls setMeizuDarkMode.
 * setExtraFlagCompat then parses SystemProps.romVersion, and on a matching board or known ROM with
 * a major version below 7 it sets or clears an extra bit in the window's layout params.
 * SystemProps loads its static fields on first access, before any of this runs.
 */
package app.system;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ads.StringCipher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WindowUiUtils {
    public static int defaultFlags=0;

    /**
     * Returns false for a null window, when the reflective flag update throws, or when neither
     * branch applies and the ROM is not known; otherwise returns true.
     */
    public static boolean setExtraFlagCompat(final Window window, final boolean isDark) {
        if (window != null) {
            setStatusBarDarkMode(window,isDark);

            boolean isStandardLowerMIUI = false;
            if (SystemProps.romVersion != null && !SystemProps.romVersion.equals("")) {
                try {
                    // The first regex match in romVersion is split by a decoded separator, and its
                    // first piece is parsed as a major version; no match or a parse error leaves
                    // the flag false.
                    final Pattern p = Pattern.compile(StringCipher.decrypt(""));
                    final Matcher msr = p.matcher(SystemProps.romVersion);
                    if (msr.find()) {
                        final String version = String.valueOf(msr.group());
                        if (version.length() > 0) {
                            final String[] versions = version.split(StringCipher.decrypt(""));
                            // A first piece of "6" sets the flag, while "7" or higher does not.
                            if (versions.length >= 1 && Integer.parseInt(versions[0]) < 7)
                                isStandardLowerMIUI = true;
                        }
                    }
                } catch (final Throwable localThrowable) {
                }
            }

            final boolean isStdCompliant = Build.BOARD != null && Arrays.asList(SystemProps.boardNames).contains(Build.BOARD);
            if ((isStdCompliant || SystemProps.isKnownRom()) && isStandardLowerMIUI) {
                try {
                    final WindowManager.LayoutParams winManLayoutParams = window.getAttributes();
                    final Field extraFlagField = WindowManager.LayoutParams.class.getDeclaredField(StringCipher.decrypt(""));
                    final Field flagsField = WindowManager.LayoutParams.class.getDeclaredField(StringCipher.decrypt(""));
                    extraFlagField.setAccessible(true);
                    flagsField.setAccessible(true);
                    // The extra flag comes from a static field, so the receiver is null; the
                    // current flags come from this window's own layout params object.
                    final int extraFlags = extraFlagField.getInt(null);
                    int flags = flagsField.getInt(winManLayoutParams);
                    // With flags 0b0101 and extraFlags 0b0010, dark gives 0b0111, and light turns
                    // 0b0111 back into 0b0101; other bits are untouched.
                    flags = isDark
                            ? flags | extraFlags
                            : (~extraFlags) & flags;
                    flagsField.setInt(winManLayoutParams, flags);
                    // Changing the params object alone does not reach the window, so setAttributes
                    // is needed to apply the new flags.
                    window.setAttributes(winManLayoutParams);
                } catch (Exception e) {
                    return false;
                }
            } else if (!SystemProps.isKnownRom()) {
                return false;
            }
            return true;
        }
        return false;
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean setStatusBarDarkMode(final Window window, final boolean rawMode) {
        final View vi = window.getDecorView();

        // Dark content uses SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; otherwise only LAYOUT_STABLE is set,
        // which drops the light-bar bit once this value replaces the decor view's visibility.
        int visibilityFlag = rawMode
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Keep the layout and visibility flags the decor view already has
        visibilityFlag = addFlagIfSet(window, visibilityFlag, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        visibilityFlag =  addFlagIfSet(window, visibilityFlag, View.SYSTEM_UI_FLAG_FULLSCREEN);
        visibilityFlag = addFlagIfSet(window, visibilityFlag, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        visibilityFlag =  addFlagIfSet(window, visibilityFlag, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        visibilityFlag =  addFlagIfSet(window, visibilityFlag, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        visibilityFlag = addFlagIfSet(window, visibilityFlag, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
      // This call replaces the whole visibility value, so any decor flag not copied above is
      // cleared.
      vi.setSystemUiVisibility(visibilityFlag);

        final boolean isStandardLowerMIUI;
            isStandardLowerMIUI = StringCipher.decrypt("").equals(SystemProps.uiFlavor);
            if (isStandardLowerMIUI) setMeizuDarkMode(window,rawMode);


        // Always returns true; the result of setMeizuDarkMode is not passed on.
        return true;
    }

    /**
     * Loads a class by decoded name and reads an int from one of its public fields. It then calls
     * a public two-int method found on the window's runtime class, passing either that int or
     * zero, followed by the int itself. Returns false for a null window or any reflective failure.
     */
    public static boolean setMeizuDarkMode(final Window window, final boolean darkMode) {
        if (window != null) {
            final Class<? extends Window> clazz = window.getClass();
            try {
                final Class<?> layoutParams = Class.forName(StringCipher.decrypt(""));
                final Field field = layoutParams.getField(StringCipher.decrypt(""));
                // getInt ignores the receiver for a static field; for an instance field the Class
                // argument makes the call throw, and the method returns false.
                final int darkFlag = field.getInt(layoutParams);

                final Method setFlagsMethod = clazz.getMethod(StringCipher.decrypt(""), new Class[]{int.class, int.class});

                final int flagValue = darkMode ? darkFlag : 0;
                setFlagsMethod.invoke(window, flagValue, darkFlag);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        return false;
    }
    // Adds the property to the flags if the decor view already has it set
    public static int addFlagIfSet(final Window window,  int flags, final int property) {
        // With flags 0x2000 (LIGHT_STATUS_BAR) and a decor view that has SYSTEM_UI_FLAG_FULLSCREEN
        // (0x4) set, the result is 0x2004; if that bit is clear, flags come back unchanged.
        final int systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if ((systemUiVisibility & property) == property) flags |= property;
        return flags;
    }
}
