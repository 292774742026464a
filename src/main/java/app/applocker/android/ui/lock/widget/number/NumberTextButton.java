/*
 * A standard button that carries an int number set and read by callers; it adds no drawing or
 * touch behavior.
 */
package app.applocker.android.ui.lock.widget.number;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public final class NumberTextButton extends AppCompatButton {

    /**
     * Defaults to 0 until setNumber is called; the button itself never reads it.
     */
    public int number;

    public final int getNumber() {
        return number;
    }

    public final void setNumber(int i) {
        number = i;
    }

    public NumberTextButton(Context context) {
        super(context);
    }

    public NumberTextButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NumberTextButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
