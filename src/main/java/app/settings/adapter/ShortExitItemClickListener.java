/*
 * Handles a tap on a short-exit row. It moves the check icon to the tapped row. Then, if the
 * adapter has a listener, it saves the tapped item through EditorHelper and recomputes the
 * LockMonitor timeout from a stored preference. The listener is cast to
 * ShortExitSelectionListener, whose activity serves as the preferences context and whose items
 * list is indexed by the bound position.
 */
package app.settings.adapter;

import android.view.View;

import app.ads.StringCipher;
import app.applocker.android.ui.settings.activity.SettingShortExitActivity;
import app.settings.listener.ShortExitSelectionListener;
import app.applocker.state.LockMonitor;
import androidx.preference.PreferenceManager;
import app.applocker.android.ui.common.helpers.EditorHelper;

import java.util.List;

public final class ShortExitItemClickListener implements View.OnClickListener {
    public final ShortExitAdapter adapter;
    public final ShortExitAdapter.ShortExitHolder holder;
    public final int position;

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Hiding the old icon before showing the new one keeps one tracked check visible.
        View view = adapter.selectedView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        adapter.selectedView = holder.checkIcon;
        holder.checkIcon.setVisibility(View.VISIBLE);
        // Without a listener only the icons change; nothing is stored and the timeout stays as it
        // was.
        if (adapter.listener != null) {
            ShortExitSelectionListener shortExitSelectionListener = (ShortExitSelectionListener) adapter.listener;
            SettingShortExitActivity settingShortExitActivity = shortExitSelectionListener.activity;
            List<String> items = shortExitSelectionListener.items;
            String item = items.get(position);
            EditorHelper.putString("", PreferenceManager.getDefaultSharedPreferences(settingShortExitActivity).edit(), item);
            LockMonitor lockMonitor = LockMonitor.getInstance();
            String defaultValue = StringCipher.decrypt("");
            String saved = PreferenceManager.getDefaultSharedPreferences(settingShortExitActivity).getString(StringCipher.decrypt(""), defaultValue);
            // A null stored value falls back to the default, so timeoutFor gets the same string it
            // would for a missing key.
            if (saved == null) {
                saved = defaultValue;
            }
            int timeoutFor = lockMonitor.timeoutFor(saved);
            lockMonitor.timeoutMillis = timeoutFor;
            // A result of zero or less turns the timeout off. For example, 0 leaves timeoutMillis
            // at 0 with timeoutEnabled false, while 5000 sets 5000 and enables it.
            lockMonitor.timeoutEnabled = timeoutFor > 0;
        }
    }

    public ShortExitItemClickListener(ShortExitAdapter adapter, ShortExitAdapter.ShortExitHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
