/*
 * Shows a settings row with a switch, inflated into this FrameLayout. The switch mirrors a string
 * in the default shared preferences: refreshSwitchState checks it when the stored value equals one
 * of two accepted strings. Tapping the row while the switch is checked commits a new value and
 * unchecks it. Tapping while it is unchecked only calls doOnClickSwitch and changes neither the
 * switch nor the preference, so the owner can call refresh afterwards.
 */
package app.applocker.android.ui.fake.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;

import app.ads.StringCipher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class FakeCrashesPageView extends FrameLayout {
    public Function0<Unit> doOnClickSwitch;
    public HashMap viewCache;

    /**
     * Attached to the whole ConstraintLayout row, so a tap anywhere on the row reaches this
     * listener.
     */
    public static final class SwitchClickListener implements View.OnClickListener {
        public final FakeCrashesPageView pageView;

        public SwitchClickListener(FakeCrashesPageView fakeCrashesPageView) {
            this.pageView = fakeCrashesPageView;
        }

        @Override
        public final void onClick(View view) {
            Switch switchView = (Switch) this.pageView.findCachedView(2131297002);
            StringCipher.decrypt("");
            // The checked case is handled here: the new value is committed synchronously and the
            // switch is cleared without rereading the preference.
            if (switchView.isChecked()) {
                Context context = this.pageView.getContext();
                String encrypt = StringCipher.decrypt("");
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
                edit.putString(StringCipher.decrypt(""), encrypt);
                edit.commit();
                ((Switch) this.pageView.findCachedView(2131297002)).setChecked(false);
                return;
            }
            // The unchecked case changes nothing here, and a null callback makes the tap a no-op.
            Function0<Unit> doOnClickSwitch = this.pageView.getDoOnClickSwitch();
            if (doOnClickSwitch != null) {
                doOnClickSwitch.invoke();
            }
        }
    }

    /**
     * The decrypted default is used when the key is absent, and the null check keeps it if
     * getString still returns null. The switch is checked only on an exact, case-sensitive match
     * with one of two strings, each joined from two decrypted parts.
     */
    public final void refreshSwitchState() {
        Switch switchView = (Switch) findCachedView(2131297002);
        Context context = getContext();
        String defaultValue = StringCipher.decrypt("");
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(StringCipher.decrypt(""), defaultValue);
        if (string != null) {
            defaultValue = string;
        }
        switchView.setChecked(Intrinsics.areEqual(defaultValue, StringCipher.decrypt("") + StringCipher.decrypt("")) || Intrinsics.areEqual(defaultValue, StringCipher.decrypt("") + StringCipher.decrypt("")));
    }

    public final Function0<Unit> getDoOnClickSwitch() {
        return this.doOnClickSwitch;
    }

    public final void setDoOnClickSwitch(Function0<Unit> function0) {
        this.doOnClickSwitch = function0;
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so
     * findCachedView can reach them. The row listener and the initial switch state follow. The
     * single constructor calls this method.
     */
    private final void setupSubviews(Context context) {
        LayoutInflater.from(context).inflate(2131493090, this, true);
        ((ConstraintLayout) findCachedView(2131296438)).setOnClickListener(new SwitchClickListener(this));
        refreshSwitchState();
    }

    /**
     * Caches lookups by id in a map created on first use. A null result is cached as null, so a
     * missing id is searched again on every call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public FakeCrashesPageView(Context context) {
        super(context);
        setupSubviews(context);
    }

    /** Re-reads the chosen cover mode into the switch. */
    public final void refresh() {
        refreshSwitchState();
    }
}
