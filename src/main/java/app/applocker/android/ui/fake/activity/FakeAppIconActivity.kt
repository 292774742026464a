/*
 * Lets the user choose one of three disguise modes through three switches and applies that choice
 * to the app's launcher components. onCreate reads the stored mode from the default shared
 * preferences, shows it with updateSwitches, and only then attaches checkedListener to the three
 * switches. When a switch is tapped, the listener maps it to a mode string. If that mode is
 * already stored, the listener clears it, disables the three alias components and enables or
 * disables LaunchActivity based on a boolean preference. If it is a new mode, the listener stores
 * it, enables only that mode's alias, turns the launcher off and opens a result screen.
 * updatingSwitches is the flag shared by both paths, so switch changes made by the code itself do
 * not re-enter the listener.
 */
package app.applocker.android.ui.fake.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.preference.PreferenceManager
import app.applocker.android.LaunchActivity
import app.ads.StringCipher
import app.applocker.android.ui.applist.LockHelper
import app.applocker.android.ui.base.InBaseActivity
import app.applocker.android.ui.common.activity.OpenAppTransitActivity
import app.applocker.android.ui.common.activity.ResultDisplayActivity
import app.ui.util.AndroidUtils
import app.util.AppHelpers

/**
 * 切换伪装应用图标的页面。
 */
class FakeAppIconActivity : InBaseActivity() {

    companion object {
        init {
            StringCipher.decrypt("")
        }
    }

    private val selectedMode by lazy {
        PreferenceManager.getDefaultSharedPreferences(this).getString(StringCipher.decrypt(""), "") ?: ""
    }

    /** Set while updateSwitches checks the switches, so that the listener ignores those changes. */
    private var updatingSwitches = false

    /**
     * The check argument is never read; only which switch fired matters. So a tap that unchecks
     * the current mode's switch still reaches the branch that clears the mode, because the stored
     * mode equals the mapped one.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { button, check ->
        if (updatingSwitches) return@OnCheckedChangeListener
        // Each of the three switch ids maps to its own mode string. Any other view gives null, and
        // the listener then does nothing.
        val mode = when (button.id) {
            2131296999 -> StringCipher.decrypt("")
            2131297000 -> StringCipher.decrypt("")
            2131297001 -> StringCipher.decrypt("")
            else -> null
        }

        if (mode != null) {
            // 再次点击当前模式：关闭伪装图标
            if ((PreferenceManager.getDefaultSharedPreferences(this).getString(StringCipher.decrypt(""), "") ?: "") == mode) {

                // The stored mode is replaced with an empty string. apply() updates the in-memory
                // preferences at once and writes them to disk in the background.
                val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
                editor.putString(StringCipher.decrypt(""), "")
                editor.apply()

                // This runs with updatingSwitches raised, so the unchecks it makes return early
                // from this same listener.
                updateSwitches(selectedMode = "")

                // Each alias is disabled inside its own try, so an error for one name is swallowed
                // and the loop still reaches the rest. DONT_KILL_APP keeps this process alive
                // while the component state changes.
                arrayOf(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                ).forEach { fakeClassName ->
                    try {
                        ComponentName(this@FakeAppIconActivity, fakeClassName).run {
                            packageManager.setComponentEnabledSetting(
                                this,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP
                            )
                        }
                    } catch (e: Throwable) {
                    }
                }

                // 根据偏好启用或禁用 LaunchActivity
                val useTransitActivity =
                    PreferenceManager.getDefaultSharedPreferences(this@FakeAppIconActivity)
                        .getBoolean(StringCipher.decrypt(""), false)
                // When the boolean preference is true, LaunchActivity is disabled; otherwise it is
                // enabled again. Any error is swallowed, which leaves the component in its
                // previous state.
                try {
                    if (useTransitActivity) {
                        ComponentName(packageName, LaunchActivity::class.java.name)
                            .run {
                                packageManager.setComponentEnabledSetting(
                                    this,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP
                                )
                            }
                    } else {
                        ComponentName(packageName, LaunchActivity::class.java.name)
                            .run {
                                packageManager.setComponentEnabledSetting(
                                    this,
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                    PackageManager.DONT_KILL_APP
                                )
                            }
                    }
                } catch (e: Throwable) {
                }

                // RESULT_OK tells the caller that the mode changed.
                setResult(Activity.RESULT_OK)

                // Shortcut removal runs on a new thread inside LockHelper.KillBackgroundTask, so
                // the UI thread does not wait for it.
                Thread(LockHelper.KillBackgroundTask(this) {
                    LockHelper.instance.removeShortcuts(this)
                }).start()

            } else {

                // 切换到新的伪装模式
                updateSwitches(selectedMode = mode)

                // Once the new mode is stored, the next tap that maps to it takes the clearing
                // branch above.
                val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
                editor.putString(StringCipher.decrypt(""), mode)
                editor.apply()

                updateSwitches(selectedMode = mode)

                // Only the alias whose name equals mode is enabled and the other two are disabled,
                // so at most one of the three is active after this loop.
                LockHelper.instance.apply {
                    // 只启用所选模式对应的组件
                    arrayListOf(
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                        StringCipher.decrypt(""),
                    ).forEach { aliasName ->
                        if (aliasName == mode) {
                            setAliasEnabled(this@FakeAppIconActivity, true, mode)
                        } else {
                            setAliasEnabled(this@FakeAppIconActivity, false, aliasName)
                        }
                    }
                    // The launcher is set disabled after the aliases are set. The clearing branch,
                    // by contrast, may enable LaunchActivity again.
                    setLauncherEnabled(this@FakeAppIconActivity, false)

                    val useTransitActivity =
                        PreferenceManager.getDefaultSharedPreferences(this@FakeAppIconActivity)
                            .getBoolean(StringCipher.decrypt(""), false)
                    // This is the same boolean preference the clearing branch reads, but here it
                    // controls OpenAppTransitActivity: true enables it and false disables it,
                    // through LockHelper.setComponentEnabled. Errors are swallowed.
                    try {
                        if (useTransitActivity) {
                            ComponentName(packageName, OpenAppTransitActivity::class.java.name)
                                .run {
                                    setComponentEnabled(
                                        this@FakeAppIconActivity,
                                        true,
                                        this
                                    )
                                }
                        } else {
                            ComponentName(packageName, OpenAppTransitActivity::class.java.name)
                                .run {
                                    setComponentEnabled(
                                        this@FakeAppIconActivity,
                                        false,
                                        this
                                    )
                                }
                        }
                    } catch (e: Throwable) {
                    }

                    Thread(LockHelper.KillBackgroundTask(this@FakeAppIconActivity) {
                        removeShortcuts(this@FakeAppIconActivity)
                    }).start()
                }

                setResult(Activity.RESULT_OK)

                // 显示结果页面
                when (mode) {
                    StringCipher.decrypt("") -> {
                        val title0 = getString(2131755105)
                        val content0 = getString(2131755136)
                        val remarkString = getString(2131755358)
                        val titleString = getString(2131755135, getString(2131755057), title0)
                        val intent = Intent(this@FakeAppIconActivity, ResultDisplayActivity::class.java)
                        intent.putExtra(StringCipher.decrypt(""), content0)
                        intent.putExtra(StringCipher.decrypt(""), remarkString)
                        intent.putExtra(StringCipher.decrypt(""), titleString)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                    StringCipher.decrypt("") -> {
                        val title0 = getString(2131755166)
                        val content0 = getString(2131755136)
                        val remarkString = getString(2131755358)
                        val titleString = getString(2131755135, getString(2131755057), title0)
                        val intent = Intent(this@FakeAppIconActivity, ResultDisplayActivity::class.java)
                        intent.putExtra(StringCipher.decrypt(""), content0)
                        intent.putExtra(StringCipher.decrypt(""), remarkString)
                        intent.putExtra(StringCipher.decrypt(""), titleString)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                    StringCipher.decrypt("") -> {
                        val title0 = getString(2131755068)
                        val content0 = getString(2131755136)
                        val remarkString = getString(2131755358)
                        val titleString = getString(2131755135, getString(2131755057), title0)
                        val intent = Intent(this@FakeAppIconActivity, ResultDisplayActivity::class.java)
                        intent.putExtra(StringCipher.decrypt(""), content0)
                        intent.putExtra(StringCipher.decrypt(""), remarkString)
                        intent.putExtra(StringCipher.decrypt(""), titleString)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    }
                    else -> {}
                }

                val titleString = getString(2131755135, getString(2131755057), "")
                val intent = Intent(this@FakeAppIconActivity, ResultDisplayActivity::class.java)
                val resultString = getString(2131755136)
                intent.putExtra(StringCipher.decrypt(""), resultString)
                val remarkString = getString(2131755358)
                intent.putExtra(StringCipher.decrypt(""), remarkString)
                intent.putExtra(StringCipher.decrypt(""), titleString)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                StringCipher.decrypt("")
                StringCipher.decrypt("")
                // Picks a label by the first substring that mode contains, falls back to a default
                // label, and passes it to AppHelpers.logApplied.
                when {
                    mode.contains(StringCipher.decrypt("")) -> StringCipher.decrypt("")
                    mode.contains(StringCipher.decrypt("")) -> StringCipher.decrypt("")
                    mode.contains(StringCipher.decrypt("")) -> StringCipher.decrypt("")
                    else -> StringCipher.decrypt("")
                }.also { AppHelpers.logApplied(this, it) }

                // The change is confirmed to the user with a toast.
                AndroidUtils.showToast(this, getString(2131755329), 0)

                // After a new mode is applied, all three switches become disabled and unfocusable.
                // No further tap can reach the listener until the screen is opened again.
                findViewById<Switch>(2131296999).isEnabled = false
                findViewById<Switch>(2131296999).isFocusable = false
                findViewById<Switch>(2131297000).isEnabled = false
                findViewById<Switch>(2131297000).isFocusable = false
                findViewById<Switch>(2131297001).isEnabled = false
                findViewById<Switch>(2131297001).isFocusable = false
            }
        }
    }

    /**
     * Builds the screen: sets the layout, makes the back view call onBackPressed, shows the stored
     * mode, sets the row labels and attaches the listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492893)
        findViewById<View>(2131296354).setOnClickListener { onBackPressed() }

        // The stored mode is pushed into the switches before the listeners are attached below, so
        // these first checks cannot reach checkedListener.
        synchronized(FakeAppIconActivity::class.java) {
            val chosenMode = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(StringCipher.decrypt(""), "") ?: ""
            updateSwitches(chosenMode)
        }

        // Each row label formats 2131755132 with a mode title. The result-screen branches use the
        // same title resources.
        findViewById<TextView>(2131297062).text =
            getString(2131755132, getString(2131755068))
        findViewById<TextView>(2131297065).text =
            getString(2131755132, getString(2131755105))
        findViewById<TextView>(2131297069).text =
            getString(2131755132, getString(2131755166))

        // One shared listener serves all three switches and tells them apart by view id.
        findViewById<Switch>(2131296999).setOnCheckedChangeListener(
            checkedListener
        )
        findViewById<Switch>(2131297000).setOnCheckedChangeListener(
            checkedListener
        )
        findViewById<Switch>(2131297001).setOnCheckedChangeListener(
            checkedListener
        )
    }

    /**
     * Checks exactly the one switch that matches selectedMode. Any value that matches none of the
     * three, such as the cleared mode, unchecks all of them.
     */
    fun updateSwitches(selectedMode: String) {
        // The flag is raised before any isChecked change and lowered at the end. Setting isChecked
        // calls the listener synchronously, so the listener sees the flag and returns.
        updatingSwitches = true
        // These are compared in the order second, third, first; each name refers to its switch's
        // position on screen.
        val secondSwitchMode = StringCipher.decrypt("")
        val thirdSwitchMode = StringCipher.decrypt("")
        val firstSwitchMode = StringCipher.decrypt("")

        when (selectedMode) {
            secondSwitchMode -> {
                findViewById<Switch>(2131296999).isChecked = false
                findViewById<Switch>(2131297000).isChecked = true
                findViewById<Switch>(2131297001).isChecked = false
            }
            thirdSwitchMode -> {
                findViewById<Switch>(2131296999).isChecked = false
                findViewById<Switch>(2131297000).isChecked = false
                findViewById<Switch>(2131297001).isChecked = true
            }
            firstSwitchMode -> {
                findViewById<Switch>(2131296999).isChecked = true
                findViewById<Switch>(2131297000).isChecked = false
                findViewById<Switch>(2131297001).isChecked = false
            }
            else -> {
                findViewById<Switch>(2131296999).isChecked = false
                findViewById<Switch>(2131297000).isChecked = false
                findViewById<Switch>(2131297001).isChecked = false
            }
        }
        updatingSwitches = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
