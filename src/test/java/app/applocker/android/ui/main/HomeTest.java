/*
 * Tests the home screen and the permission screens it leads to. It covers the privacy gate on
 * first open, the app list's groups and their order, locking and unlocking from a row, search,
 * banners, settings and back. It also covers the device-admin and power-mode prompts and the
 * permission proxy. The helpers install launcher apps into Robolectric's package manager, grant
 * usage access and overlay, and build a home whose list is loaded and laid out tall enough for
 * every group to have a view holder. LockManager's allowed packages are shared state: they are
 * cleared before each test and added to where an app must count as locked.
 */
package app.applocker.android.ui.main;

import static org.junit.Assert.*;
import static app.applocker.android.guide.GuideTest.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.applocker.android.R;
import app.applocker.android.permission.activity.PermissionProxyManagerActivity;
import app.applocker.android.service.MyAccessibilityService;
import app.applocker.android.ui.common.activity.ResultActivity;
import app.applocker.android.ui.common.activity.ResultDisplayActivity;
import app.applocker.android.ui.common.kernel.LockManager;
import app.applocker.android.ui.main.activity.MyDeviceAdminActivity;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.applocker.android.ui.main.activity.MyPowerModeActivity;
import app.applocker.android.ui.settings.activity.SettingsActivity;
import app.dialog.MessageDialog;
import app.dialog.ModeSelectSheet;
import app.dialog.ThreeButtonDialog;
import app.home.adapter.HomeAdapter;
import app.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void noLockedApps() {
        // Run before each test, since the set lives in LockManager's holder and would otherwise
        // carry locked apps from test to test.
        LockManager.holder.get().getAllowedPackages().clear();
    }

    static void installLauncherApp(String pkg) {
        // A launcher entry needs both the activity and a filter matching the launcher query before
        // the app is listed.
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(""); // the launcher query's action and category are hidden (empty)
        filter.addCategory("");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    static void grantUsageAndOverlay() {
        Context app = RuntimeEnvironment.getApplication();
        // Usage access is granted as an app-op mode for this uid and package, and overlay through
        // the settings shadow; the banner and sheet tests need both.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Home behind the privacy gate: the gate's click throws (see privacyGate...), loadApps is what it runs next. */
    static MyHomeActivity homeWithApps() {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // Called directly because the gate's agree click throws before it reaches this call.
        home.loadApps();
        // Loading is not complete when loadApps returns, so this waits until more than three
        // groups exist, because the tests use groups 0 to 3.
        idleUntil(() -> home.adapter.groups.size() > 3);
        // A height of 20000 pixels lets every group and its rows be laid out, so view holders
        // exist even for the last group.
        home.appRecycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        home.appRecycler.layout(0, 0, 1080, 20000);
        return home;
    }

    static View row(MyHomeActivity home, int group, int pos) {
        // Each group's holder has its own nested RecyclerView, and pos is a row position within
        // that inner list.
        RecyclerView list = ((HomeAdapter.AppGroupViewHolder) home.appRecycler.findViewHolderForAdapterPosition(group)).list;
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static Fragment dialog(MyHomeActivity home) {
        // Idles first so pending fragment transactions run; the last fragment is then the most
        // recently shown one.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = home.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    static List<String> keys(List<Item> items) {
        // Package keys in list order, so order and membership can be compared in one assertion.
        List<String> keys = new ArrayList<>();
        for (Item item : items) keys.add(item.key);
        return keys;
    }

    @Test
    public void privacyGateOnFirstOpen() {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // Before agreeing, search and settings are disabled and no adapter exists.
        assertFalse(home.searchButton.isEnabled());
        assertFalse(home.settingsButton.isEnabled());
        assertNull(home.adapter);
        // no usage access / overlay: the permission banner; before agreeing there is no app to pick for the sheet
        home.bannerContainer.getChildAt(0).performClick();
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
        // agreeing stores the flag, then loadApps throws: AppLockHelper.getAppItems:64 reads the flag back under the
        // same empty key and locks, NotificationHelper.java:107 reads a long under it (ClassCastException)
        assertThrows(ClassCastException.class, () -> home.searchContainer.findViewById(R.id.pdagree).performClick());
        // The gate is hidden and the flag is stored even though loading failed after that.
        assertEquals(View.GONE, home.searchContainer.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("", false));
    }

    @Test
    public void appListShowsSystemAdvancedThenInstalledAppsLockedFirst() throws Exception {
        installLauncherApp("com.example.alpha");
        installLauncherApp("com.example.zeta");
        // zeta counts as locked before the list is loaded.
        LockManager.holder.get().getAllowedPackages().add("com.example.zeta");
        MyHomeActivity home = homeWithApps();
        // Group 0 is the built-in apps, camera first and clock second.
        List<Item> system = home.adapter.getGroup(0).items;
        assertEquals(home.getString(R.string.app_name_camera), system.get(0).name);
        assertEquals(home.getString(R.string.app_name_clock), system.get(1).name);
        assertEquals(home.getString(2131755047), home.adapter.getGroup(2).title); // advanced
        List<Item> installed = home.adapter.getGroup(3).items;
        // zeta comes before alpha although it sorts after it, because locked apps come first.
        assertEquals(List.of("com.example.zeta", "com.example.alpha"), keys(installed));
        // enabled follows the lock state: true for the locked zeta, false for alpha.
        assertTrue(installed.get(0).enabled);
        assertFalse(installed.get(1).enabled);
        assertTrue(home.searchButton.isEnabled());
        assertTrue(home.settingsButton.isEnabled());
    }

    @Test
    public void lockAndUnlockAnAppFromItsRow() throws Exception {
        installLauncherApp("com.example.alpha");
        MyHomeActivity home = homeWithApps();
        // The only installed app, at position 0 of group 3.
        Item alpha = home.adapter.getGroup(3).items.get(0);
        // without usage access and overlay: the permission sheet
        row(home, 3, 0).performClick();
        // Without usage access and overlay, the sheet appears and the app stays unlocked.
        assertTrue(dialog(home) instanceof ModeSelectSheet);
        assertFalse(alpha.enabled);

        grantUsageAndOverlay();
        // locking marks and stores the app, then AppLockHelper.resetLockState writes a boolean under an empty hidden
        // key and NotificationHelper.java:107 reads a long under it (ClassCastException): no result screen follows
        assertThrows(ClassCastException.class, () -> row(home, 3, 0).performClick());
        assertTrue(alpha.enabled);
        // a locked app (no database here: the lock list as stored) unlocks without the confirm of the protected ones
        LockManager.holder.get().getAllowedPackages().add("com.example.alpha");
        assertThrows(ClassCastException.class, () -> row(home, 3, 0).performClick());
        assertFalse(alpha.enabled);
    }

    @Test
    public void builtInRowsAskForUsageAccessAndConfirmUnlock() throws Exception {
        MyHomeActivity home = homeWithApps();
        // the camera row: its key equals the (hidden) special key, so locking asks for usage access first
        home.appRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action_sns).performClick();
        // The dialog that asks for usage access is the newest fragment.
        ThreeButtonDialog ask = (ThreeButtonDialog) dialog(home);
        assertEquals(home.getString(R.string.text_usage_permission_tip), ask.titleView.getText().toString());
        ask.firstButton.performClick(); // OK
        Intent proxy = shadowOf(home).getNextStartedActivity();
        assertEquals(PermissionProxyManagerActivity.class.getName(), proxy.getComponent().getClassName());
        // The request type must reach the proxy as an extra; 0 is only the default for a missing
        // extra.
        assertEquals(100, proxy.getIntExtra(PermissionProxyManagerActivity.EXTRA_REQUEST_TYPE, 0));

        // a locked advanced item under that key asks before unlocking; "unlock" unlocks it
        Item advanced = home.adapter.getGroup(2).items.get(0);
        // Set directly, so the item counts as locked without going through the lock path.
        advanced.enabled = true;
        row(home, 2, 0).performClick();
        ThreeButtonDialog confirm = (ThreeButtonDialog) dialog(home);
        // The second button of this dialog is the unlock choice.
        assertEquals(home.getString(R.string.text_unlock), confirm.secondButton.getText().toString());
        assertThrows(ClassCastException.class, () -> confirm.secondButton.performClick()); // throws as locking does
        assertFalse(advanced.enabled);
    }

    @Test
    public void searchFiltersInstalledAppsByName() throws Exception {
        installLauncherApp("com.example.alpha");
        installLauncherApp("com.example.zeta");
        MyHomeActivity home = homeWithApps();
        home.searchButton.performClick();
        assertEquals(home.getString(R.string.text_search), home.titleView.getText().toString());
        // Before any query, both installed apps are in the filtered list.
        assertEquals(2, home.filteredApps.size());
        ((EditText) home.searchContainer.findViewById(R.id.search_edit)).setText("ZET");
        home.searchContainer.findViewById(R.id.search_btn).performClick();
        assertEquals(List.of("com.example.zeta"), keys(home.filteredApps));
        home.onBackPressed(); // closes the search
        assertFalse(home.getSearchOpen());
        assertEquals(View.GONE, home.searchContainer.getVisibility());
    }

    @Test
    public void bannersSettingsAndBack() throws Exception {
        MyHomeActivity home = homeWithApps();
        // no usage access / overlay: the permission banner; a tap opens the permission sheet
        assertEquals(1, home.bannerContainer.getChildCount());
        home.bannerContainer.getChildAt(0).performClick();
        assertTrue(dialog(home) instanceof ModeSelectSheet);
        // with both granted the device-admin check runs; its count query has hidden table/column names, so no banner
        grantUsageAndOverlay();
        // Both checks report true once usage access and overlay are granted.
        assertTrue(home.checkPermissionBanner());
        assertTrue(home.ensureDeviceAdmin());

        home.settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.onBackPressed();
        // Back on home asks to confirm instead of finishing straight away.
        ThreeButtonDialog ask = (ThreeButtonDialog) dialog(home);
        assertEquals(home.getString(R.string.text_tips_prompt), ask.titleView.getText().toString());
        assertEquals(home.getString(R.string.text_ok), ask.firstButton.getText().toString());
        // OK starts an intent and finishes home.
        ask.firstButton.performClick();
        assertNotNull(shadowOf(home).getNextStartedActivity()); // home screen intent (hidden action)
        assertTrue(home.isFinishing());
    }

    static MessageDialog messageDialog(androidx.fragment.app.FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // The message dialog is the first fragment once the looper has been idled.
        return (MessageDialog) a.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void deviceAdminOnAndOff() {
        // the policy service's name is hidden: getSystemService("") is null, so admin never counts as active
        ActivityController<MyDeviceAdminActivity> off = Robolectric.buildActivity(MyDeviceAdminActivity.class).setup();
        // The negative button closes the prompt and finishes the screen.
        messageDialog(off.get()).getView().findViewById(R.id.negativeBtn).performClick();
        assertTrue(off.get().isFinishing());

        ActivityController<MyDeviceAdminActivity> on = Robolectric.buildActivity(MyDeviceAdminActivity.class).setup();
        // The positive button starts the system request and leaves the screen open, waiting for
        // the return.
        messageDialog(on.get()).getView().findViewById(R.id.positiveBtn).performClick();
        assertNotNull(shadowOf(on.get()).getNextStartedActivity()); // the add-admin request (hidden action)
        assertFalse(on.get().isFinishing());
        on.pause().stop().restart().start().resume(); // back from the system screen, still not active
        assertTrue(on.get().isFinishing());
    }

    @Test
    public void powerModeOnAndOff() {
        ActivityController<MyPowerModeActivity> off = Robolectric.buildActivity(MyPowerModeActivity.class).setup();
        // As with device admin, the negative button finishes the screen.
        messageDialog(off.get()).getView().findViewById(R.id.negativeBtn).performClick();
        assertTrue(off.get().isFinishing());

        ActivityController<MyPowerModeActivity> on = Robolectric.buildActivity(MyPowerModeActivity.class).setup();
        messageDialog(on.get()).getView().findViewById(R.id.positiveBtn).performClick();
        // The positive button goes through the permission proxy with request type 102.
        Intent proxy = shadowOf(on.get()).getNextStartedActivity();
        assertEquals(PermissionProxyManagerActivity.class.getName(), proxy.getComponent().getClassName());
        assertEquals(102, proxy.getIntExtra(PermissionProxyManagerActivity.EXTRA_REQUEST_TYPE, 0));
        // the service turned on in the system screen (the setting's key is hidden: empty)
        Settings.Secure.putString(on.get().getContentResolver(), "", MyAccessibilityService.class.getName());
        on.pause().stop().restart().start().resume();
        // Resuming with the service listed in the setting opens the result screen and finishes
        // this one.
        assertEquals(ResultDisplayActivity.class.getName(), shadowOf(on.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(on.get().isFinishing());
    }

    @Test
    public void permissionProxyOpensTheSystemScreenAndReportsBack() {
        ActivityController<PermissionProxyManagerActivity> proxy = Robolectric.buildActivity(PermissionProxyManagerActivity.class,
                new Intent().putExtra(PermissionProxyManagerActivity.EXTRA_REQUEST_TYPE, 103)).setup();
        // For request type 103, the proxy starts the overlay settings screen as soon as it is set
        // up.
        Intent overlay = shadowOf(proxy.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        grantUsageAndOverlay();
        // The result code 0 still gives RESULT_OK, since the overlay was granted just before; the
        // report follows that permission, not the code received.
        shadowOf(proxy.get()).receiveResult(overlay, 0, null);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(proxy.get()).getResultCode());
        assertTrue(proxy.get().isFinishing());
        // already granted: reports at once
        PermissionProxyManagerActivity granted = Robolectric.buildActivity(PermissionProxyManagerActivity.class,
                new Intent().putExtra(PermissionProxyManagerActivity.EXTRA_REQUEST_TYPE, 100)).setup().get();
        // With the permissions already in place, the proxy finishes without starting any system
        // screen.
        assertTrue(granted.isFinishing());
        assertNull(shadowOf(granted).getNextStartedActivity());
    }
}
