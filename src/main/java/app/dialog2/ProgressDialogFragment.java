/*
 * Shows a progress dialog with an optional message taken from the fragment arguments. onCreate
 * copies the message into a field, onCreateView inflates the progress layout, and onViewCreated
 * writes the message into the message text view. That view is found once and cached by id in
 * viewCache. Both view teardown hooks empty the cache, so a later view never reuses views from a
 * destroyed one.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.applocker.lib_base.R;

import app.ads.StringCipher;

import java.util.HashMap;

public class ProgressDialogFragment extends BaseDialogFragment {

    public static final String ARG_MESSAGE = StringCipher.decrypt("");

    public static final Companion Companion = new Companion();

    /**
     * Maps view ids to views already found. It is created on the first lookup and cleared whenever
     * the view is torn down.
     */
    public HashMap viewCache;

    /**
     * Empty by default, and then onViewCreated leaves the layout's text untouched.
     */
    public String message = "";

    public static final class Companion {
    }

    @Override
    public void onViewDestroyed() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        View messageView;
        super.onViewCreated(view, bundle);
        if (this.message.length() > 0) {
            int messageId = R.id.txvMessage;
            if (this.viewCache == null) {
                this.viewCache = new HashMap();
            }
            messageView = (View) this.viewCache.get(messageId);
            // On a cache miss the view is looked up from the root view and the result is stored.
            // If there is no root view, nothing is cached.
            if (messageView == null) {
                View rootView = getView();
                if (rootView == null) {
                    messageView = null;
                } else {
                    messageView = rootView.findViewById(messageId);
                    this.viewCache.put(messageId, messageView);
                }
            }
            ((TextView) messageView).setText(this.message);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        String string;
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // The field changes only when arguments exist. A missing key yields the empty default, so
        // the field still holds a non-null string.
        if (!(arguments == null || (string = arguments.getString(ARG_MESSAGE, "")) == null)) {
            this.message = string;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // dialog itself.
        return layoutInflater.inflate(R.layout.dialog_progress_base, viewGroup, false);
    }
}
