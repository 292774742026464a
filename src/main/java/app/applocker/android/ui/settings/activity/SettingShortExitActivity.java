/*
 * Lists the quick-exit choices from R.array.quick_exit_array in a vertical RecyclerView and
 * pre-selects the entry equal to the saved preference string. ShortExitAdapter is given the list
 * and the selected index. ShortExitSelectionListener is given the same list instance and is
 * attached to the adapter's public listener field after the adapter is installed.
 */
package app.applocker.android.ui.settings.activity;

import android.os.Bundle;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;

import app.ads.StringCipher;
import app.settings.adapter.ShortExitAdapter;
import app.settings.listener.ShortExitCloseListener;
import app.settings.listener.ShortExitSelectionListener;

import java.util.Arrays;
import java.util.List;

/**
 * Quick exit settings screen
 */
public class SettingShortExitActivity extends InBaseActivity {
    public RecyclerView exitList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_short_exit);

        exitList = findViewById(R.id.short_exit_list);
        findViewById(R.id.back_button).setOnClickListener(new ShortExitCloseListener(this));
        // The fallback is itself a decrypted string, used when the preference key is missing. A
        // stored null leaves this fallback in place.
        String defaultValue = StringCipher.decrypt("");
        String saved = PreferenceManager.getDefaultSharedPreferences(this).getString(StringCipher.decrypt(""), defaultValue);
        if (saved != null) {
            defaultValue = saved;
        }
        List<String> exitOptions = Arrays.asList(getResources().getStringArray(R.array.quick_exit_array));
        // Linear search for the first entry that is exactly equal, with case counting. With no
        // match, selectedIndex stays 0. For example, a saved value absent from the array selects
        // the first option. With duplicates, the earliest one wins.
        int selectedIndex = 0;
        int i = 0;
        int count = exitOptions.size();

        while (i < count) {
            if (exitOptions.get(i).equals(defaultValue)) {
                selectedIndex = i;

                break;
            }
            i++;
        }
        ShortExitAdapter adapter = new ShortExitAdapter(this, exitOptions, selectedIndex);
        exitList.setAdapter(adapter);
        exitList.setLayoutManager(new LinearLayoutManager(this));
        adapter.listener = new ShortExitSelectionListener(this, exitOptions);
    }
}
