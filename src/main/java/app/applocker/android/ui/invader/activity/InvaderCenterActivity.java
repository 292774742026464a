/*
 * The items list is filled from PhotoDbMapper and handed to InvaderListAdapter as the same list
 * object, so the activity and the adapter work on one set of PhotoItems. The adapter's
 * InvaderCenterCallback and the listeners built from this activity drive selection through
 * setAllSelected and updateActionButton. Visibility follows one rule: the grid shows while photos
 * are on, the select bar also needs at least one photo, and the action button appears only in
 * selection mode.
 */
package app.applocker.android.ui.invader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.StringCipher;
import app.applocker.android.R;
import app.applocker.android.ui.base.InBaseActivity;
import app.camera.PhotoDbMapper;
import app.camera.PhotoItem;
import app.invader.adapter.InvaderListAdapter;
import app.invader.listener.CloseOnClickListener;
import app.invader.listener.DeleteConfirmListener;
import app.invader.listener.InvaderCenterCallback;
import app.invader.listener.PermissionToggleListener;
import app.invader.listener.SelectModeOnClickListener;
import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Intruder photos: the switch turns taking them on and off (camera permission), the grid lists
 * them, selection mode deletes the picked ones, a tap opens one.
 */
public class InvaderCenterActivity extends InBaseActivity {

    public List<PhotoItem> items = new ArrayList<>();
    public RecyclerView recyclerView;
    /** The select / delete bar, shown while photos are on and there are some. */
    public View selectBar;
    public CompoundButton photoSwitch;
    public InvaderListAdapter adapter;
    public TextView selectButton;
    public TextView actionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invader_center_main);
        recyclerView = findViewById(R.id.invader_photo_list);
        selectBar = findViewById(R.id.invader_action_bar);
        photoSwitch = findViewById(R.id.invader_switch);
        selectButton = findViewById(R.id.invader_select_btn);
        actionButton = findViewById(R.id.invader_action_btn);
        findViewById(R.id.invader_back).setOnClickListener(new CloseOnClickListener(this));

        items.addAll(PhotoDbMapper.list());
        adapter = new InvaderListAdapter(this, items);
        adapter.callback = new InvaderCenterCallback(this);
        // Three photos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);

        // The switch is on only if the stored flag is true and PermissionHelper reports the
        // permission. A revoked permission shows the switch off even with the flag set.
        boolean enabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(StringCipher.decrypt(""), false)
                && PermissionHelper.instance.hasPermission(this);
        photoSwitch.setChecked(enabled);
        recyclerView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // Example: with photos on but none taken, the bar is hidden; with photos off, it is hidden
        // whatever the count.
        selectBar.setVisibility(enabled && items.size() > 0 ? View.VISIBLE : View.GONE);
        actionButton.setVisibility(View.GONE);

        // Listeners are attached after setChecked, so the initial state does not fire
        // PermissionToggleListener.
        photoSwitch.setOnCheckedChangeListener(new PermissionToggleListener(this));
        selectButton.setOnClickListener(new SelectModeOnClickListener(this));
        actionButton.setOnClickListener(new DeleteConfirmListener(this));
    }

    /** Enters (true) or leaves (false) selection mode; nothing is picked afterwards. */
    public void setAllSelected(boolean selecting) {
        // Every photo gets the mode and loses its mark, so leaving and re-entering selection
        // starts with nothing picked.
        for (PhotoItem item : items) {
            item.selectable = selecting;
            item.flagged = false;
        }
        selectButton.setVisibility(selecting ? View.GONE : View.VISIBLE);
        actionButton.setVisibility(selecting ? View.VISIBLE : View.GONE);
        // Nothing is picked yet, so the action button reads cancel.
        actionButton.setText(R.string.cancel);
        selectBar.setVisibility(photoSwitch.isChecked() && items.size() > 0 ? View.VISIBLE : View.GONE);
        // Redraws every cell so that each shows or hides its pick state.
        adapter.notifyDataSetChanged();
    }

    /** In selection mode the action button deletes once a photo is picked, else it cancels. */
    public void updateActionButton(boolean anySelected) {
        actionButton.setText(anySelected ? R.string.delete : R.string.cancel);
    }

    @Override
    public void onSecondPermissionGranted() {
        super.onSecondPermissionGranted();
        // setChecked fires PermissionToggleListener when the switch was off.
        photoSwitch.setChecked(true);
    }
}
