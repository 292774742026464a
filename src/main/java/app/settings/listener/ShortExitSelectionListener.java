/*
 * Holds the short-exit activity and its item list. ShortExitItemClickListener casts the adapter's
 * listener to this type and reads both fields; the class has no methods of its own.
 */
package app.settings.listener;

import app.applocker.android.ui.settings.activity.SettingShortExitActivity;
import app.settings.adapter.ShortExitAdapter;

import java.util.List;

public final class ShortExitSelectionListener implements ShortExitAdapter.OnShortExitSelectedListener {
    public final SettingShortExitActivity activity;
    public final List<String> items;

    public ShortExitSelectionListener(SettingShortExitActivity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }
}
