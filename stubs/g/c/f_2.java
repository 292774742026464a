package g.c;

import android.content.Context;

/**
 * Stand-in for an outside SDK's start call and its listener (Google Play services / Tasks style),
 * under the shrunk names the app calls them by: k(context, listener) starts the SDK for the app.
 * The app's listener (AdsInitializer) implements no method, so the start completes at once with
 * nothing to tell it.
 */
public final class f_2 {
    private f_2() {
    }

    public static void k(Context context, j_2 listener) {
    }

    public interface j_2 {
    }
}
