/*
 * Shows a non-cancelable dialog with a title, a message, a confirm button and a cancel button. The
 * texts and the confirm listener come through the constructor and live only in fields.
 * onCreateView fills the views and wires ConfirmDismissListener, which dismisses and then calls
 * confirmListener, and DismissListener, which only dismisses. onStart gives the window a fixed
 * size of 280 by 165 dp.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import app.applocker.android.R;

public class TwoButtonDialog extends DialogFragment {
    public TextView titleView;
    public TextView messageView;
    public TextView confirmButton;
    public TextView cancelButton;
    public String title;
    public String message;
    /**
     * Run with the clicked view after the confirm button dismisses the dialog; null means
     * confirming only closes it.
     */
    public View.OnClickListener confirmListener;

    // made again by the system on restore: its texts and listener are gone, so onCreate closes it
    public TwoButtonDialog() {
    }

    // the marker argument is not used
    public TwoButtonDialog(String title, String message, View.OnClickListener confirmListener, TwoButtonDialogMarker marker) {
        this.title = title;
        this.message = message;
        this.confirmListener = confirmListener;
    }

    @Override
    public void onStart() {
        // Everything, super.onStart and getContext included, is inside the try, so a detached
        // fragment or a missing window silently skips the sizing.
        try {
            super.onStart();

            Dialog dialog = getDialog();

            if (dialog != null) {
                Window window = dialog.getWindow();

                if (window != null) {
                    WindowManager.LayoutParams params = window.getAttributes();
                    float density = getContext().getResources().getDisplayMetrics().density;

                    // dp become pixels by density with +0.5 for rounding: at density 2.625, 280
                    // gives 735.5, cut to 735 px, and 165 gives 433.625, cut to 433 px.
                    params.width = (int)(280 * density + 0.5f);
                    params.height = (int)(165 * density + 0.5f);

                    window.setAttributes(params);
                }
            }

        } catch (Throwable t) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle works only before the dialog is created, hence here; setCancelable(false)
        // leaves the two buttons as the only way to close it.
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
        View view = inflater.inflate(R.layout.fragment_two_button, container, false);

        titleView = (TextView) view.findViewById(R.id.dialogTitleTV);
        messageView = (TextView) view.findViewById(R.id.dialogMessageTV);
        confirmButton = (TextView) view.findViewById(R.id.confirmBtn);
        cancelButton = (TextView) view.findViewById(R.id.cancelBtn);

        titleView.setText(title);
        messageView.setText(message);

        confirmButton.setOnClickListener(new ConfirmDismissListener(this));
        cancelButton.setOnClickListener(new DismissListener(this));

        return view;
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
