package e.a0;

import android.util.Base64;

/** The program's own static helpers, each written from its callers. */
public final class r {
    private r() {
    }

    /** Decodes a Base64 text (flags as android.util.Base64) into its bytes. */
    public static byte[] J(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
