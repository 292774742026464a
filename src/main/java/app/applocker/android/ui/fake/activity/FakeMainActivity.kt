/*
 * Shows a two-page ViewPager of disguise options and keeps its selected page and contents in step
 * with the stored mode. onCreate wires the adapter's fingerprint and crashes pages so that their
 * switch clicks open FakeFingerprintActivity or FakeCrashesActivity for a result, with request
 * codes 10 and 11. It also registers ModeChangeReceiver on the application-wide
 * LocalBroadcastManager and then selects the starting page. A successful result, or a broadcast
 * with INTENT_MODE_CHANGE, refreshes both pages; the broadcast also reselects the page. The
 * receiver is unregistered in onDestroy.
 */
package app.applocker.android.ui.fake.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import app.ads.StringCipher
import app.applocker.state.AppContextHolder
import app.applocker.android.ui.applist.SystemPackages
import app.applocker.android.ui.base.InBaseActivity
import app.ui.pager.FakePageAdapter
import app.applocker.base.base.widget.viewpager.BestViewPager
import app.util.AppHelpers

class FakeMainActivity : InBaseActivity() {

    companion object {
        /**
         * This is the only action ModeChangeReceiver acts on.
         */
        val INTENT_MODE_CHANGE = StringCipher.decrypt("")
    }

    private val pageAdapter: FakePageAdapter by lazy { 
        FakePageAdapter(this)
    }

    private val modeChangeReceiver: BroadcastReceiver = ModeChangeReceiver(this)

    /**
     * Ignores intents with a null or different action. For a mode change it first restores the
     * pager position and then refreshes both pages through getPagerAdapter.
     */
    internal class ModeChangeReceiver(private val activity: FakeMainActivity) :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                if (action == INTENT_MODE_CHANGE) {
                    activity.apply {
                        restorePagerPosition()
                    }.getPagerAdapter().run {
                        fingerprintPage.refresh()
                        crashesPage.refresh()
                    }
                }
            }
        }
    }

    fun getPagerAdapter(): FakePageAdapter {
        return pageAdapter
    }

    /**
     * Chooses page 0 unless the chosen mode is a system package that is not a launcher package, in
     * which case it chooses page 1. A mode that is a launcher package stays on page 0. defaultMode
     * is used when the preference is missing or null.
     */
    fun restorePagerPosition() {
        val defaultMode = StringCipher.decrypt("")
        val chosenMode = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(StringCipher.decrypt(""), defaultMode) ?: defaultMode

        findViewById<BestViewPager>(2131297093).run {
            var index = 0

            if (!SystemPackages.isLauncherPackage(chosenMode) && SystemPackages.isSystemPackage(chosenMode)) {
                index = 1
            }

            currentItem = index
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK, such as a cancel, are ignored.
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == 10 || requestCode == 11) {

            pageAdapter.run {
                fingerprintPage.refresh()
                crashesPage.refresh()
            }

            // Each request code logs its own label, which tells a fingerprint change apart from a
            // crashes change.
            if (requestCode == 10) {
                AppHelpers.logApplied(this, StringCipher.decrypt(""))
            } else if (requestCode == 11) {
                AppHelpers.logApplied(this, StringCipher.decrypt(""))
            }

            // Passes the success on to the activity that started this one.
            setResult(Activity.RESULT_OK)
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(2131492896)

        findViewById<View>(2131296354).setOnClickListener { onBackPressed() }

        findViewById<BestViewPager>(2131297093).run {
            adapter = getPagerAdapter()
            // The page limit equals the page count, so ViewPager keeps every page created and the
            // refresh calls reach both pages.
            offscreenPageLimit = getPagerAdapter().count
        }

        getPagerAdapter().run {
            fingerprintPage.setDoOnClickSwitch {
                startActivityForResult(Intent(
                    this@FakeMainActivity,
                    FakeFingerprintActivity::class.java
                ), 10)
            }

            crashesPage.setDoOnClickSwitch {
                startActivityForResult(Intent(
                    this@FakeMainActivity,
                    FakeCrashesActivity::class.java
                ), 11)
            }
        }

        // 注册本地广播，接收模式变化
        val intentFilter = IntentFilter()
        intentFilter.addAction(INTENT_MODE_CHANGE)

        // An error during registration is swallowed, and mode-change broadcasts then do not reach
        // this screen.
        try{
            LocalBroadcastManager.getInstance(AppContextHolder.application).registerReceiver(
                modeChangeReceiver, intentFilter)
        }catch (e:Throwable){
        }

        restorePagerPosition()

    }

    override fun onDestroy() {
        super.onDestroy()
        try{

            LocalBroadcastManager.getInstance(AppContextHolder.application).unregisterReceiver(
                modeChangeReceiver)
        }catch (e: Throwable) {
        }
    }

    override fun onBackPressed() {
        // Back navigation always reports RESULT_OK to the caller, whatever happened on this
        // screen.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

}
