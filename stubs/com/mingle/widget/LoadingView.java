/*
 * Only shows text in this stub, unlike the library's LoadingView, which also animates a shape
 * above its text.
 */
package com.mingle.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the LoadingView widget (outside code that can't be had): a plain view that shows
 * its loading text.
 */
public class LoadingView extends AppCompatTextView {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingText(CharSequence loadingText) {
        setText(loadingText);
    }
}
