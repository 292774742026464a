package app.dialog;

import android.app.Dialog;
import android.content.Context;

public class FullscreenDialog extends Dialog {
    public FullscreenDialog(Context context, int i) {
        super(context, i);
        getWindow().setFlags(1024, 1024);
    }
}
