package app.home.listener;

import android.widget.EditText;

// Click listener that wipes the search box text
public final class ClearTextClickListener implements android.view.View.OnClickListener {
    public final EditText editText;

    public ClearTextClickListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(android.view.View view) {
        editText.setText("");
    }
}
