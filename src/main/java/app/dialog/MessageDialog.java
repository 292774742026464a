/*
 * Shows a message dialog with an optional icon, title, message and negative button plus a positive
 * button, all described by fragment arguments. Companion.show, or Launcher, which delegates to it,
 * packs the values into an arguments bundle, shows the fragment and returns it, so the caller can
 * then assign positiveAction and negativeAction. onCreate copies the arguments into fields, and
 * onViewCreated hides each empty part and re-anchors the positive button when there is no negative
 * one. Because the actions are plain fields rather than arguments, a dialog rebuilt by the system
 * has none, and its buttons only close it.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;

import app.applocker.base.base.widget.common.SafeImageView;
import app.dialog2.BaseDialogFragment;
import app.ads.StringCipher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import app.applocker.android.R;

public class MessageDialog extends BaseDialogFragment {
    public static final String KEY_ICON_RES = StringCipher.decrypt("");
    public static final String KEY_MESSAGE = StringCipher.decrypt("");
    public static final String KEY_NEGATIVE_TEXT = StringCipher.decrypt("");
    public static final String KEY_POSITIVE_TEXT = StringCipher.decrypt("");
    public static final String KEY_PRIMARY_BUTTON = StringCipher.decrypt("");
    public static final String KEY_TITLE = StringCipher.decrypt("");
    public static final Companion companion = new Companion();
    /**
     * Maps view ids to views already looked up; emptied with the view hierarchy so no stale view
     * is returned.
     */
    public HashMap viewCache;
    /**
     * Drawable resource for the top image; 0 means none and leaves the layout's own image
     * untouched.
     */
    public int iconRes;
    /**
     * Run with this dialog after the negative button dismisses it; null means the button only
     * closes the dialog.
     */
    public Function1<? super MessageDialog, Unit> negativeAction;
    public String negativeText;
    public Function1<? super MessageDialog, Unit> positiveAction;
    public String positiveText;
    /**
     * When true the positive button gets the primary rounded background instead of the layout's.
     */
    public boolean primaryButton;
    public String message;
    public String title;

    /**
     * Empty strings rather than null, because onViewCreated calls length() on these even when no
     * arguments were given.
     */
    public MessageDialog() {
        title = "";
        message = "";
        negativeText = "";
        positiveText = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the hierarchy being destroyed and must not be handed to the next
        // onViewCreated.
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void clearFindViewByIdCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 for a missing icon key, which skips this branch.
        if (iconRes != 0) {
            ((SafeImageView) findCachedViewById(R.id.imageView)).setImageResource(iconRes);
        }
        StringCipher.decrypt("");
        // An empty title or message removes its view with GONE so it takes no space.
        if (title.length() == 0) {
            ((TextView) findCachedViewById(R.id.titleTV)).setVisibility(View.GONE);
        } else {
            ((TextView) findCachedViewById(R.id.titleTV)).setVisibility(View.VISIBLE);
            ((TextView) findCachedViewById(R.id.titleTV)).setText(title);
        }
        StringCipher.decrypt("");
        if (message.length() == 0) {
            ((TextView) findCachedViewById(R.id.messageTV)).setVisibility(View.GONE);
        } else {
            ((TextView) findCachedViewById(R.id.messageTV)).setVisibility(View.VISIBLE);
            ((TextView) findCachedViewById(R.id.messageTV)).setText(message);
        }
        // The negative button is visible only when its text is non-empty; the positive button's
        // visibility is never changed here, so it appears even with empty text.
        TextView textView = (TextView) findCachedViewById(R.id.negativeBtn);
        StringCipher.decrypt("");
        textView.setText(negativeText);
        ((TextView) findCachedViewById(R.id.negativeBtn)).setOnClickListener(new NegativeClickListener(this));
        ((TextView) findCachedViewById(R.id.negativeBtn)).setVisibility(negativeText.length() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) findCachedViewById(R.id.positiveBtn)).setText(positiveText);
        ((TextView) findCachedViewById(R.id.positiveBtn)).setOnClickListener(new PositiveClickListener(this));
        if (primaryButton) {
            ((TextView) findCachedViewById(R.id.positiveBtn)).setBackgroundResource(R.drawable.round_rect_primary);
        }
        // without a negative button, the positive button's constraints are changed
        if (negativeText.length() == 0) {
            // dp8 is the margin in pixels; with no activity attached it falls back to 0.
            Activity activity = getLifecycleActivity();
            int dp8 = activity == null ? 0 : activity.getResources().getDimensionPixelSize(R.dimen.dp_8);
            ConstraintSet cs = new ConstraintSet();
            // The container is looked up by the id from the Material library's R class, and its
            // constraints are copied, edited and written back.
            ConstraintLayout constraintLayout = (ConstraintLayout) findCachedViewById(com.google.android.material.R.id.container);
            cs.clone(constraintLayout);
            int positiveId = R.id.positiveBtn;
            // Side 1 is ConstraintSet.LEFT and id 0 is PARENT_ID: the positive button's left
            // constraint is removed and its left edge is tied to the parent's left with the dp8
            // margin.
            cs.clear(positiveId, 1);
            cs.connect(positiveId, 1, 0, 1, dp8);
            cs.applyTo(constraintLayout);
        }
    }

    /**
     * Looks in the root view only on a cache miss; returns null without caching when the fragment
     * has no view, and a null lookup result is searched again on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString with a default returns that default for a missing key or a null value, so the
        // text fields stay non-null; without arguments the constructor's empty strings remain.
        Bundle arguments = getArguments();
        if (arguments != null) {
            iconRes = arguments.getInt(KEY_ICON_RES);
            String string = arguments.getString(KEY_TITLE, "");
            title = string;
            String string2 = arguments.getString(KEY_MESSAGE, "");
            message = string2;
            String string3 = arguments.getString(KEY_NEGATIVE_TEXT, "");
            negativeText = string3;
            String string4 = arguments.getString(KEY_POSITIVE_TEXT, "");
            positiveText = string4;
            primaryButton = arguments.getBoolean(KEY_PRIMARY_BUTTON, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_dialog, container, false);
    }

    /**
     * Sets the base class's shown flag, closes the dialog, then runs positiveAction with this
     * dialog.
     */
    public static final class PositiveClickListener implements View.OnClickListener {
        public final MessageDialog dialog;

        public PositiveClickListener(MessageDialog messageDialog) {
            dialog = messageDialog;
        }

        @Override
        public final void onClick(View view) {
            MessageDialog dialog = this.dialog;
            // Only the positive path sets shown; the negative listener leaves it unchanged.
            dialog.shown = true;
            // A failed dismissal is swallowed, so the action below still runs.
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Throwable th) {
            }
            Function1<? super MessageDialog, Unit> action = dialog.positiveAction;
            if (action != null) {
                action.invoke(dialog);
            }
        }
    }

    /**
     * Closes the dialog, then runs negativeAction with it when one is set.
     */
    public static final class NegativeClickListener implements View.OnClickListener {
        public final MessageDialog dialog;

        public NegativeClickListener(MessageDialog messageDialog) {
            dialog = messageDialog;
        }

        @Override
        public final void onClick(View view) {
            MessageDialog dialog = this.dialog;
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Throwable th) {
            }
            Function1<? super MessageDialog, Unit> action = dialog.negativeAction;
            if (action != null) {
                action.invoke(dialog);
            }
        }
    }

    public static final class Companion {
        // set bits of mask select the default value of the matching optional argument
        public static MessageDialog show(Companion companion, FragmentManager manager, int iconRes, String title, String message, String negativeText, String positiveText, boolean primaryButton, int mask) {
            // Example: mask 0x0C blanks the title and message while the icon, button texts and
            // primary flag keep the passed values; bit 1 is never tested.
            int icon = (mask & 2) != 0 ? 0 : iconRes;
            String titleText = (mask & 4) != 0 ? "" : title;
            String messageText = (mask & 8) != 0 ? "" : message;
            String negative = (mask & 0x10) != 0 ? "" : negativeText;
            String positive = (mask & 0x20) != 0 ? "" : positiveText;
            boolean primary = (mask & 0x40) != 0 ? false : primaryButton;
            // The actions are not put in the bundle; callers assign them on the returned instance.
            MessageDialog dialog = new MessageDialog();
            Bundle bundle = new Bundle();
            bundle.putInt(StringCipher.decrypt(""), icon);
            bundle.putString(StringCipher.decrypt(""), titleText);
            bundle.putString(StringCipher.decrypt(""), messageText);
            bundle.putString(StringCipher.decrypt(""), negative);
            bundle.putString(StringCipher.decrypt(""), positive);
            bundle.putBoolean(StringCipher.decrypt(""), primary);
            dialog.setArguments(bundle);
            // Shown under an empty tag, and returned at once so actions can be attached.
            dialog.show(manager, "");
            return dialog;
        }
    }

    /** The companion as a value, under the name some callers give it. */
    public static final Companion Companion = companion;

    /** Builds the dialog from its texts and shows it at once. */
    public static final class Launcher {
        /**
         * Forwards every argument unchanged to Companion.show.
         */
        public static MessageDialog createAndShow(Companion companion, FragmentManager manager, int iconRes, String title, String message, String negativeText, String positiveText, boolean primaryButton, int mask) {
            return MessageDialog.Companion.show(companion, manager, iconRes, title, message, negativeText, positiveText, primaryButton, mask);
        }

        // the positive text comes first, as the callers name their "enable" and "cancel" buttons
        public static MessageDialog createAndShow(FragmentManager manager, int iconRes, String title, String message, String positiveText, String negativeText) {
            // Mask 0 keeps every passed value; the primary background is always off on this path.
            return MessageDialog.Companion.show(companion, manager, iconRes, title, message, negativeText, positiveText, false, 0);
        }
    }
}
