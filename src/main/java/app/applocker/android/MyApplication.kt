/*
 * Tracks every live activity of the process and runs the app's start-up work. The activity
 * callbacks add each created activity to activityList and remove it when destroyed, and
 * getActivities hands that same list to finishMarkedActivities, exitApp and recreateActivities.
 * onCreate reconciles stored values and the version code in preferences, schedules a background
 * job, rebinds the notification listener if needed, and records the first-launch time. It then
 * starts app-op watchers that update LockMonitor state, initialises the analytics and ad SDKs and
 * preloads a native ad. scheduleFinishAll depends on the handler from BaseApplication to run the
 * finishing step later.
 */
package app.applocker.android

import android.app.Activity
import android.app.AppOpsManager
import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.service.notification.NotificationListenerService
import app.applocker.android.app.MyLifecycObserver
import app.applocker.android.service.MyJobService
import app.applocker.android.service.MyNotificationService
import app.applocker.android.ui.base.InBaseActivity
import app.applocker.base.base.app.BaseApplication
import com.facebook.ads.AudienceNetworkAds
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import app.util.AppHelpers
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.preference.PreferenceManager
import g.c.f_2
import app.permission.PermissionHelper
import app.ui.util.AndroidUtils
import app.ads.AdInitListener
import app.ads.AdsInitializer
import app.ads.FacebookInitListener
import app.ads.StringCipher
import app.ads.loader.AdLoaderHolder
import app.ads.loader.TimedNativeAdCache
import app.ads.loader.TimedNativeAdConsumer
import app.applocker.state.AppContextHolder
import app.applocker.state.LockMonitor
import java.io.File
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess

open class MyApplication : BaseApplication(), Application.ActivityLifecycleCallbacks {

    // =========================================================================================
    // Activity 生命周期管理
    // =========================================================================================
    private val activityList by lazy { LinkedList<Activity>() }
    private val activityQueue by lazy { LinkedList<Activity>() }

    // 三分钟后关闭被标记的activity
    private val finishAllRunnable = { finishMarkedActivities() }

    /**
     * Calling this again drops the pending what=16 message and restarts the 180-second timer, so
     * calls at t=0 s and t=60 s finish activities once, at t=240 s.
     */
    fun scheduleFinishAll() {
        // 标记重启
        restartFlag.set(true)

        // 取消之前的任务
        handler.removeMessages(16)

        // 延迟执行清理任务
        val message = Message.obtain(handler, BaseApplication.AppInvokeRunnable(finishAllRunnable))
        // removeMessages(16) matches on this what value, so both must stay the same.
        message.what = 16
        handler.sendMessageDelayed(message, 180 * 1000L) // 180秒
    }
    /**
     * Only InBaseActivity instances whose requestType is 101 are finished; others stay open, and
     * their entries leave the list later through onActivityDestroyed.
     */
    fun finishMarkedActivities() {
        for (activity in getActivities()) {
            if (activity is InBaseActivity && activity.requestType == 101) {
                activity.finish()
            }
        }
    }
    /**
     * Activities are appended in creation order, so the list head is the oldest live activity; any
     * exception is swallowed so tracking never breaks creation.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val list = getActivities()
        try {
            list.addLast(activity)
        } catch (t: Throwable) {
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Removing an activity that is not in the list just returns false, so a missed add does no
     * harm here.
     */
    override fun onActivityDestroyed(activity: Activity) {
        val list = getActivities()
        try {
            list.remove(activity)
        } catch (t: Throwable) {
        }
    }

    // =========================================================================================
    // Application 生命周期管理
    // =========================================================================================
    override fun onCreate() {
        super.onCreate()
        // Set before any other start-up step so that later code reading AppContextHolder sees this
        // instance.
        AppContextHolder.application = this
        registerActivityLifecycleCallbacks(this)

        // 注册生命周期监听器
        ProcessLifecycleOwner.get().lifecycle.addObserver(MyLifecycObserver())

        // 记录的值与当前值不一致时重置相关数据
        var savedValue = getSharedPreferences(StringCipher.decrypt(""), 0).getString(StringCipher.decrypt(""), "")
        if (savedValue == null) {
            savedValue = ""
        }
        val currentValue = StringCipher.decrypt("")
        // Three cases: nothing stored yet means only the current value is saved; a different
        // stored value means it is replaced and several related preferences and a file are reset;
        // an equal value changes nothing.
        if (savedValue.length <= 0) {
            val key = StringCipher.decrypt("")
            val edit1 = getSharedPreferences(StringCipher.decrypt(""), 0).edit()
            edit1.putString(key, currentValue)
            // commit writes synchronously, so the new value is on disk before the later steps of
            // onCreate run.
            edit1.commit()
        } else if (savedValue != currentValue) {
            val key = StringCipher.decrypt("")
            val edit2 = getSharedPreferences(StringCipher.decrypt(""), 0).edit()
            edit2.putString(key, currentValue)
            edit2.commit()
            val value = StringCipher.decrypt("")
            val edit3 = getSharedPreferences(StringCipher.decrypt(""), 0).edit()
            edit3.putString(StringCipher.decrypt(""), value)
            edit3.apply()
            val edit = PreferenceManager.getDefaultSharedPreferences(this).edit()
            edit.putInt(StringCipher.decrypt(""), 0)
            edit.apply()
            val namePart = StringCipher.decrypt("")
            try {
                val absolutePath = filesDir.absolutePath
                val dirPart = StringCipher.decrypt("")
                // The path is filesDir plus two decrypted parts; a failed or missing delete is
                // ignored.
                File(absolutePath + dirPart + namePart).delete()
            } catch (unused: Throwable) {
            }
        }

        // 版本升级时更新记录的版本号
        val savedVersion = getSharedPreferences(StringCipher.decrypt(""), 0).getInt(StringCipher.decrypt(""), 0)
        // Stays 0 if the package lookup fails, so the upgrade check below cannot pass.
        var versionCode = 0
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // versionCode is used below API 28; above it longVersionCode is cut to an Int, which
            // keeps only its low 32 bits.
            versionCode = if (Build.VERSION.SDK_INT < 28) {
                packageInfo.versionCode
            } else {
                packageInfo.longVersionCode.toInt()
            }
        } catch (unused: Throwable) {
        }
        // For example, a saved 5 and a current 6 store 6 and set a flag in the default
        // preferences; an equal or lower code does nothing.
        if (savedVersion < versionCode) {
            val edit4 = getSharedPreferences(StringCipher.decrypt(""), 0).edit()
            edit4.putInt(StringCipher.decrypt(""), versionCode)
            edit4.commit()
            val key = StringCipher.decrypt("")
            val edit5 = PreferenceManager.getDefaultSharedPreferences(this).edit()
            edit5.putBoolean(key, true)
            edit5.apply()
        }
        AndroidUtils.sendPackageBroadcast(this, StringCipher.decrypt(""), StringCipher.decrypt(""))
        AndroidUtils.sendPackageBroadcast(this, StringCipher.decrypt(""), "")
        try {
            val jobScheduler = getSystemService(StringCipher.decrypt("")) as? JobScheduler
            if (jobScheduler != null) {
                // Scheduling with id 101 again replaces the earlier job of that id, so each launch
                // keeps at most one pending job.
                val builder = JobInfo.Builder(101,
                    ComponentName(packageName, MyJobService::class.java.name)
                )
                // Equal latency and deadline of 900000 ms run the job about 15 minutes after
                // scheduling; setPersisted keeps it across reboots.
                builder.setMinimumLatency(900000L)
                builder.setOverrideDeadline(900000L)
                builder.setPersisted(true)
                jobScheduler.schedule(builder.build())
            }
        } catch (unused2: Exception) {
        }

        val sdkInt = Build.VERSION.SDK_INT
        try {
            // Acts only when the user has granted notification access but the listener service is
            // not running.
            if (!AppHelpers.isNotificationServiceRunning(this) && AppHelpers.isNotificationAccessGranted(this)) {
                // requestRebind exists from API 24; on older versions disabling and then
                // re-enabling the component makes the system bind it again, with DONT_KILL_APP
                // keeping this process alive.
                if (sdkInt >= Build.VERSION_CODES.N) {
                    NotificationListenerService.requestRebind(ComponentName(this, MyNotificationService::class.java.name))
                } else {
                    val packageManager = packageManager
                    val componentName = ComponentName(this, MyNotificationService::class.java.name)
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
                }
            }
        } catch (t: Throwable) {
        }

        // 首次启动时记录时间
        val settings = PreferenceManager.getDefaultSharedPreferences(this)
        val firstTimeKey = StringCipher.decrypt("")
        // The contains check makes the first-launch timestamp be written once and never
        // overwritten.
        if (!settings.contains(firstTimeKey)) {
            settings.edit().putLong(firstTimeKey, System.currentTimeMillis()).apply()
        }

        // The same LockMonitor state object is given to both updaters and refreshed below, so
        // every permission change lands in one place.
        val measure = LockMonitor.holder.get()
        val currentSdk = Build.VERSION.SDK_INT
        val listener = LockMonitor.UsageAccessUpdater(measure, this)
        val appOpsManager = AndroidUtils.getSystemServiceOrNull<AppOpsManager>(this, StringCipher.decrypt("")) as AppOpsManager?
        if (appOpsManager != null) {
            val op = StringCipher.decrypt("")
            try {
                // The watcher calls the usage-access updater whenever this op's mode changes for
                // this package; a failed registration is ignored.
                appOpsManager.startWatchingMode(op, packageName, PermissionHelper.OpChangedListener(op, listener))
            } catch (t: Throwable) {
            }
        }
        // The overlay watcher is registered only on API 23 and above.
        if (currentSdk >= 23) {
            val listener1 = LockMonitor.OverlayPermissionUpdater(measure, this)
            val appOpsManager1 = AndroidUtils.getSystemServiceOrNull<AppOpsManager>(this, StringCipher.decrypt("")) as AppOpsManager?
            if (appOpsManager1 != null) {
                try {
                    appOpsManager1.startWatchingMode(StringCipher.decrypt(""), packageName,
                        PermissionHelper.ModeChangedListener(listener1))
                } catch (t: Throwable) {
                }
            }
        }
        // Refreshing once fills the state with the current permissions instead of waiting for the
        // first mode-change callback.
        measure.refresh(this)

        // Firebase is initialised before the ad SDKs that follow.
        FirebaseApp.initializeApp(this)
        // 初始化广告
        MobileAds.initialize(this, AdInitListener.INSTANCE)
        f_2.k(this, AdsInitializer(this))
        AppEventsLogger.activateApp(this, null)
        AudienceNetworkAds
            .buildInitSettings(this)
            .withInitListener(FacebookInitListener(this))
            .initialize()

        // 预加载原生广告并缓存
        val adCache = TimedNativeAdCache.getInstance()
        val adUnitId = StringCipher.decrypt("")
        // A native ad is requested only when the cache is empty; the consumer stores the result in
        // the same cache.
        if (adCache.ads.size <= 0) {
            AdLoaderHolder.loadNative(this, adUnitId, true).subscribe(TimedNativeAdConsumer(adCache))
        }
    }

    /**
     * Each tracked activity is finished before the process exits with status 0.
     */
    fun exitApp(){
        val activityList = getActivities()
        for (activity in activityList){
            activity.finish()
        }
        exitProcess(0)
    }

    /**
     * 此函数会重建所有的activity
     */
    fun recreateActivities() {
        // recreate makes the lifecycle callbacks remove and re-add entries, so looping over the
        // live list could throw ConcurrentModificationException.
        val copyList = ArrayList<Activity>()
        // 这里必须复制一遍，进行recreate
        copyList.addAll(getActivities())

        for (activity in copyList) {
            activity.recreate()
        }
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes outside the main dex are loadable
     * afterwards; a failure is swallowed.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        try {
            MultiDex.install(this)
        } catch (t: Throwable) {
        }
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    // =========================================================================================
    /**
     * 获取保存activity的队列
     */
    fun getActivities(): LinkedList<Activity> {
        // Returns the live list, not a copy, so any caller that modifies it changes the tracking
        // used everywhere else.
        return activityList
    }

    /**
     * 获取APP重启flag
     */
    fun getRestartFlag(): AtomicBoolean {
        // The same AtomicBoolean that scheduleFinishAll sets; nothing in this class clears it
        // again.
        return restartFlag
    }

    /**
     * 应用重启flag
     */
    private val restartFlag = AtomicBoolean(false)

    @JvmField
    var cachedClass : Class<*>? = null

    companion object {
        const val DEFAULT_MODE = 0

        @JvmStatic
        fun getInstance(): MyApplication = BaseApplication.getInstance() as MyApplication
    }
    // =========================================================================================
}
