package com.ixnoza.loadingbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the LoadingButton widget (outside code that can't be had), under the shrunk
 * method names the app calls: p() starts the loading state, in which the button takes no clicks;
 * n(success) ends it and the button takes clicks again.
 */
public class LoadingButton extends AppCompatButton {
    public LoadingButton(Context context) {
        super(context);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void p() {
        setEnabled(false);
    }

    public void n(boolean success) {
        setEnabled(true);
    }
}
