/*
 * Matches a package name against two fixed names, each formed by joining a pair of decoded
 * strings.
 */
package app.applocker.android.ui.applist;

import app.ads.StringCipher;

import kotlin.jvm.internal.Intrinsics;

public final class SystemPackages {
    /**
     * The double negations reduce to plain equality: true when the name equals either joined
     * string, false otherwise, including for null.
     */
    public static final boolean isSystemPackage(String packageName) {
        return !(!Intrinsics.areEqual(packageName, StringCipher.decrypt("") + StringCipher.decrypt(""))) || !(!Intrinsics.areEqual(packageName, StringCipher.decrypt("") + StringCipher.decrypt("")));
    }

    public static final boolean isLauncherPackage(String packageName) {
        return !(!Intrinsics.areEqual(packageName, StringCipher.decrypt("") + StringCipher.decrypt(""))) || !(!Intrinsics.areEqual(packageName, StringCipher.decrypt("") + StringCipher.decrypt("")));
    }
}
