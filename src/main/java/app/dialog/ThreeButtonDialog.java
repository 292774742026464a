/*
 * Shows a non-cancelable dialog with a title and two buttons whose texts and click listeners are
 * passed to the constructor and kept only in fields. onCreateView inflates the layout, fills the
 * texts and wires each button to FirstButtonListener or SecondButtonListener, which dismiss the
 * dialog before calling the matching listener. onStart and show size the window to wrap its
 * content and swallow any failure.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import app.applocker.android.R;

public class ThreeButtonDialog extends DialogFragment {
    public String title;
    public String firstButtonText;
    public String secondButtonText;
    /**
     * Called with the clicked view after the dialog is dismissed; null means that button only
     * closes the dialog.
     */
    public View.OnClickListener firstListener;
    public View.OnClickListener secondListener;
    public TextView titleView, firstButton, secondButton;

    // made again by the system on restore: its texts and listeners are gone, so onCreate closes it
    public ThreeButtonDialog() {
    }

    // the marker argument is not used
    public ThreeButtonDialog(
            String title,
            String secondButtonText,
            String firstButtonText,
            View.OnClickListener firstListener,
            View.OnClickListener secondListener,
            ThreeButtonDialogMarker marker
    ) {
        // The second button's text precedes the first's in the parameter list, so callers must
        // pass them in that order.
        this.title = title;
        this.secondButtonText = secondButtonText;
        this.firstButtonText = firstButtonText;
        this.firstListener = firstListener;
        this.secondListener = secondListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle works only before the dialog is created, hence here; setCancelable(false)
        // leaves the buttons as the only way to close it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.customeDialogStyle);
        setCancelable(false);
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_three_buttons, container, false);

        titleView = (TextView) view.findViewById(R.id.threeButtonTitleTV);
        firstButton = (TextView) view.findViewById(R.id.firstBtn);
        secondButton = (TextView) view.findViewById(R.id.secondBtn);

        titleView.setText(title);
        secondButton.setText(secondButtonText);
        firstButton.setText(firstButtonText);

        firstButton.setOnClickListener(new FirstButtonListener(this));
        secondButton.setOnClickListener(new SecondButtonListener(this));

        return view;
    }

    @Override
    public void onStart() {
        // super.onStart is inside the try as well, so any throwable from starting is swallowed
        // along with the sizing.
        try {
            super.onStart();
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Throwable t) {
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception from showing or sizing is swallowed, so the caller gets no signal that the
        // dialog failed to appear.
        try {
            super.show(manager, tag);
            super.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
        }
    }
}
