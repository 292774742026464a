/*
 * Dialog that, right after construction with a context and theme resource id, switches its window
 * to fullscreen.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

public class FullscreenDialog extends Dialog {
    public FullscreenDialog(Context context, int i) {
        super(context, i);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
