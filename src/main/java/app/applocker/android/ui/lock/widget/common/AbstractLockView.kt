/*
 * Base FrameLayout for a lock-screen overlay that shows a LockOverView on top of the content laid
 * out by subclasses. On attach it registers a local broadcast receiver and re-adds the overlay. It
 * then chooses the overlay's alert or visibility mode and picks password or fingerprint input from
 * shared preferences, before laying out for the current orientation. Subclasses supply the
 * portrait and landscape layouts, the animation container and the ad container; updateLayoutParams
 * calls them in a fixed order. hideOverlay removes the overlay, broadcasts lockPkg and plays a
 * snapshot animation or a fade, while attachGuard blocks repeated hides until that finishes or the
 * view is reattached.
 */
package app.applocker.android.ui.lock.widget.common

import android.animation.ValueAnimator
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Message
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.view.ViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager

import app.ads.StringCipher
import app.ads.callback.AppLockItemListener
import app.ads.callback.BackgroundLoader
import app.applocker.android.receiver.AppLockDeviceAdminReceiver
import app.applocker.android.service.MyLockService
import app.applocker.state.AppContextHolder
import app.applocker.state.LockMonitor
import app.applocker.android.ui.common.animation.AnimationLayout
import app.assets.AssetConfigLoader
import app.assets.UnlockAnimationConfig
import app.applocker.android.ui.common.kernel.LockManager
import app.model.db.RecentDatabase
import app.applocker.base.base.app.BaseApplication
import app.applocker.base.base.util.ResUtils
import app.applocker.base.base.widget.common.BaseFrameLayout
import app.applocker.lib_base.R
import app.util.AppHelpers

import java.io.File
import java.util.HashMap
import java.util.Random
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as the overlay's listener: onAttachedToWindow passes this to overView.setListener, so
 * LockOverView calls back into the overridden methods below.
 */
abstract class AbstractLockView(context: Context) : BaseFrameLayout(context),
    LockOverView.LockOverListener {

    /**
     * Setting this also builds the lazy overlay. onAttachedToWindow reads it to decide between
     * showing an alert and only adjusting visibility.
     */
    var topLayer = false
        set(value) {
            field = value
            overView.setTopLayer(value)
        }

    /**
     * Receives the locked, removed, updated, added and toggle events; while null, those events are
     * simply dropped.
     */
    var listener: AppLockItemListener? = null

    /**
     * Written only by applyPwdBoard, so it reflects the last value passed there unless an override
     * skips the base call.
     */
    var hasPwdBoard = false

    /**
     * Set to the wall-clock time on each attach.
     */
    private var attachTime = 0L

    /**
     * Created on the first getCachedView call. Kotlin's getOrPut treats a stored null as absent,
     * so an id that findViewById cannot resolve is searched again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Registered with LocalBroadcastManager on attach and unregistered on detach, so it only
     * receives while the view is in a window.
     */
    private val actionReceiver = LockStateReceiver(this)

    /**
     * The setter runs in order: store the value, pass it to the overlay, refresh the icon and
     * visibility, then the subclass hook. Each assignment repeats all four steps, even when the
     * value is unchanged.
     */
    var lockPkg = ""
        set(value) {
            field = value
            overView.setLockPkg(value)
            updateAppIcon(field)
            onLockPkgChanged(context)
        }

    /**
     * Read once per instance, defaulting to true. It picks the snapshot animation over the plain
     * fade in hideOverlay, and later preference changes are not seen by an existing view.
     */
    private val animEnabled by lazy {
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), true)
    }

    /**
     * Kept as a Lazy object rather than a delegate, so callers read hapticEnabled.value. On first
     * read, a missing key is seeded with the inverse of another stored flag. For example, if that
     * flag is also absent it defaults to true, so false is stored and returned.
     */
    protected val hapticEnabled = lazy {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val key = StringCipher.decrypt("")
        if (!prefs.contains(key)) {
            val wasVisible = prefs.getBoolean(StringCipher.decrypt(""), true)
            val editor = prefs.edit()
            editor.putBoolean(key, !wasVisible)
            editor.apply()
        }
        prefs.getBoolean(key, true)
    }

    /**
     * Computed on first read by BackgroundLoader, which receives this view.
     */
    val bgImageLand: Bitmap? by lazy(BackgroundLoader(this))

    /**
     * Decodes the image at the file path stored in preferences. An empty path, a missing file or
     * any thrown error leaves the result null, and so does a file BitmapFactory cannot decode.
     */
    val bgImagePort: Bitmap? by lazy {
        val cached = PreferenceManager.getDefaultSharedPreferences(context)
            .getString(StringCipher.decrypt(""), "") ?: ""
        var bitmap: Bitmap? = null
        try {
            if (cached.isNotEmpty() && File(cached).exists()) {
                bitmap = BitmapFactory.decodeFile(cached)
            }
        } catch (ignored: Throwable) {
        }
        bitmap
    }

    /**
     * Resolves a dimension by resource name at first read. If the lookup throws NotFoundException
     * the value stays 1; getLandRightOffset uses it as the landscape offset.
     */
    val inNavHeight: Int by lazy {
        var height = 1
        try {
            val resources = context.resources
            height = resources.getDimensionPixelSize(
                resources.getIdentifier(
                    StringCipher.decrypt(""),
                    StringCipher.decrypt(""),
                    StringCipher.decrypt("")
                )
            )
        } catch (ignored: Resources.NotFoundException) {
        }
        height
    }

    /**
     * Both of these resolve the same resource id, each through its own lazy initializer.
     */
    val bgPart: Drawable? by lazy { ResUtils.getDrawable(context, 2131099798) }
    val bgLand: Drawable? by lazy { ResUtils.getDrawable(context, 2131099798) }

    /**
     * Built on first access; ensureOverView, both property setters and the attach path are what
     * trigger it.
     */
    private val overView: LockOverView by lazy { LockOverView(context) }

    /**
     * True while a hide is in progress, which stops hideOverlay from running twice. It is cleared
     * on attach, on detach, or by the end action of the hide animation.
     */
    private val attachGuard = AtomicBoolean(false)

    @JvmField protected var landscape = false

    /**
     * Takes the orientation from the running service when one exists, otherwise from resources.
     * The application context is used when the overlay permission is missing or the context has no
     * resources. Any orientation other than portrait, including undefined, counts as landscape.
     */
    init {
        var land = false
        val service = MyLockService.instance
        if (service != null) {
            land = service.isLandscape
        } else {
            val resources = (if (!LockMonitor.instance.overlayGranted || context.resources == null) {
                context.applicationContext
            } else {
                context
            }).resources
            StringCipher.decrypt("")
            if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
                land = true
            }
        }
        landscape = land
    }

    override fun ensureOverView() {
        // Forces creation of the lazily built overlay.
        overView
    }

    /**
     * The listener is always notified. Only when another app is locked is the container emptied
     * and refilled with one fresh UnlockErrorView, so repeated failures never stack error views.
     */
    override fun onUnlockFailed() {
        listener?.onItemLocked(this)
        if (!isSelfLocked()) {
            val view = overView
            (view.getCachedView(2131296515) as FrameLayout).removeAllViews()
            val container = view.getCachedView(2131296515) as FrameLayout
            container.addView(UnlockErrorView(view.context))
        }
    }

    /**
     * The parameter is a View visibility constant applied to the settings item. The admin button
     * is only updated when GONE is passed.
     */
    override fun updateToolbarVisibility(view: Int) {
        val toolbarView = overView.toolbar
        (toolbarView.getCachedView(R.id.itemToolbarSettings) as LockToolbarItemView).visibility = view

        if (view == View.GONE) {
            val db = RecentDatabase.getInstance().readableDb
            val queryCount = if (db != null) {
                try {
                    val cursor = db.query(
                        StringCipher.decrypt(""),
                        arrayOf(StringCipher.decrypt("")),
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                    // The count comes from the first column of the first row. A missing database,
                    // an empty cursor or a query exception all yield 0.
                    val count = if (cursor != null && cursor.moveToFirst()) cursor.getInt(0) else 0
                    try {
                        cursor?.close()
                    } catch (ignored: Throwable) {
                    }
                    count
                } catch (ignored: Throwable) {
                    0
                }
            } else {
                0
            }

            // The admin button is shown, with an early return, only when the count is positive and
            // the admin receiver is inactive. A zero count or an active admin falls through and
            // hides it.
            if (queryCount > 0) {
                val context = toolbarView.context
                val adminComponentName = ComponentName(context, AppLockDeviceAdminReceiver::class.java)
                // A failed lookup, or a service that is not a DevicePolicyManager, counts as an
                // inactive admin.
                val isAdminActive = try {
                    val deviceService =
                        context.getSystemService(StringCipher.decrypt("")) as? DevicePolicyManager
                    deviceService?.isAdminActive(adminComponentName) ?: false
                } catch (ignored: Throwable) {
                    false
                }
                if (!isAdminActive) {
                    toolbarView.getCachedView(R.id.button_activate_admin)!!.visibility = View.VISIBLE
                    return
                }
            }
            toolbarView.getCachedView(R.id.button_activate_admin)!!.visibility = View.GONE
        }
    }

    /**
     * Rotation 270 yields 1 and any other rotation yields inNavHeight. A missing WindowManager
     * reads as rotation 0, which also gives inNavHeight.
     */
    override fun getLandRightOffset(): Int {
        val wm = context.getSystemService(StringCipher.decrypt("")) as? WindowManager
        if ((wm?.defaultDisplay?.rotation ?: 0) == Surface.ROTATION_270) {
            return 1
        }
        return inNavHeight
    }

    override fun hideOverlay() {
        // prepareHide runs before the guard check, so it runs on every call, including repeated
        // ones.
        prepareHide()
        if (attachGuard.get()) return
        attachGuard.set(true)
        onReset()

        try {
            removeView(overView)
        } catch (ignored: Throwable) {
        }

        listener?.onItemRemoved(this)

        // When the app locks itself, no broadcast or animation follows, and attachGuard stays set
        // until the next attach or detach.
        if (!isSelfLocked()) {
            val pkg = lockPkg
            val broadcastIntent = Intent()
            broadcastIntent.action = StringCipher.decrypt("")
            broadcastIntent.putExtra(StringCipher.decrypt(""), pkg)
            LocalBroadcastManager.getInstance(AppContextHolder.application).sendBroadcast(broadcastIntent)
            listener?.onItemUpdated(this)

            if (animEnabled) {
                val animView = getAnimView()
                // Clears the guard and reports the item as added once the animation completes.
                animView.endAction = {
                    attachGuard.set(false)
                    listener?.onItemAdded(this)
                }
                val land = landscape
                val running = animView.animator
                // If an animation is already running, nothing new is started; the running one
                // picks up the end action that was just assigned.
                if (running == null || !running.isRunning) {
                    val context = animView.context
                    val suffix = StringCipher.decrypt("")
                    // nextInt(n) returns 0..n-1, so landscape picks config index 1..4 and portrait
                    // picks 1..9; the index sits between a prefix and a suffix in the asset name.
                    val index = if (land) Random().nextInt(4) + 1 else Random().nextInt(9) + 1
                    val config = AssetConfigLoader.load(context, "${StringCipher.decrypt("")}$index$suffix")
                    animView.config = config
                    var duration = config.duration
                    // A config with zero duration falls back to 600 ms.
                    if (duration == 0L) {
                        duration = 600L
                    }
                    animView.animator = ValueAnimator.ofFloat(0.0f, 1.0f)
                    animView.animator?.duration = duration
                    val curve = animView.config
                    // The config's two control points shape a cubic Bezier easing curve.
                    animView.animator?.interpolator = PathInterpolator(curve.x1, curve.y1, curve.x2, curve.y2)
                    animView.animator?.addListener(AnimationLayout.EndListener(animView))
                    animView.animator?.addListener(AnimationLayout.CancelListener(animView))
                    animView.animator?.addUpdateListener(AnimationLayout.UpdateListener(animView))

                    // Draw the current layout into a bitmap before the children are hidden.
                    val bitmapConfig = Bitmap.Config.ARGB_8888
                    // From API 28 the view is drawn into a new bitmap of its current size; older
                    // versions copy the drawing cache. A zero width or height makes createBitmap
                    // throw, which yields null.
                    val snapshot: Bitmap? = try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val bitmap = Bitmap.createBitmap(animView.width, animView.height, bitmapConfig)
                            animView.draw(Canvas(bitmap))
                            bitmap
                        } else {
                            animView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_LOW
                            animView.isDrawingCacheEnabled = true
                            val bitmap = Bitmap.createBitmap(animView.getDrawingCache(true))
                            animView.isDrawingCacheEnabled = false
                            bitmap
                        }
                    } catch (ignored: Throwable) {
                        null
                    }
                    animView.snapshot = snapshot
                    // Without a snapshot, the end action runs at once so the guard clears and the
                    // listener is still notified. With one, the children are hidden and the
                    // background made transparent before the animator starts.
                    if (snapshot == null) {
                        animView.endAction?.invoke(animView)
                        animView.finishAnimation()
                    } else {
                        for (i in 0 until animView.childCount) {
                            animView.getChildAt(i)?.visibility = View.GONE
                        }
                        animView.setBackgroundColor(0)
                        animView.animator?.start()
                    }
                }
            } else {
                // Any pending property animation is cancelled first, then the view fades to alpha
                // 0 over 400 ms with the same end action as the animated path.
                ViewCompat.animate(getAnimView()).cancel()
                val animator = ViewCompat.animate(getAnimView())
                animator.setInterpolator(DecelerateInterpolator())
                animator.withEndAction {
                    attachGuard.set(false)
                    listener?.onItemAdded(this)
                }
                animator.setDuration(400L)
                animator.alpha(0.0f)
                animator.start()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Clearing the guard here lets a reattached view be hidden again even if an earlier hide
        // never reached its end action.
        attachGuard.set(false)
        attachTime = System.currentTimeMillis()

        val receiver = actionReceiver
        val filter = IntentFilter()
        filter.addAction(StringCipher.decrypt(""))
        try {
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(receiver, filter)
        } catch (ignored: Throwable) {
        }
        onReset()

        // The overlay is detached from any previous parent before being re-added at full size,
        // since a view can have only one parent.
        AppHelpers.removeFromParent(overView)
        overView.setListener(this)
        addView(overView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        if (!isSelfLocked()) {
            val pkg = lockPkg
            // The app itself and these three packages all hide the overlay through
            // updateVisibility(false).
            if (StringCipher.decrypt("") != pkg && StringCipher.decrypt("") != pkg &&
                StringCipher.decrypt("") != pkg
            ) {
                // For a top-layer view an alert is shown. From API 28 it is guarded only when
                // fingerprint is enabled, the service is not running, and the preference (default
                // true) allows it; below API 28 it is never guarded. Without top layer, visibility
                // changes only when the overlay permission is missing.
                if (topLayer) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        LockManager.getInstance()
                        val requiresGuard = if (LockMonitor.instance.fingerprintEnabled && !LockMonitor.instance.isServiceRunning) {
                            PreferenceManager.getDefaultSharedPreferences(context)
                                .getBoolean(StringCipher.decrypt(""), true)
                        } else {
                            false
                        }
                        overView.showAlert(requiresGuard)
                    } else {
                        overView.showAlert(false)
                    }
                } else if (!LockMonitor.instance.overlayGranted) {
                    overView.updateVisibility(true)
                }
            } else {
                overView.updateVisibility(false)
            }
        } else {
            overView.updateVisibility(false)
        }

        val context = context
        // Fingerprint is usable only when its preference is on, the API level is 23 or higher, and
        // at least one fingerprint is enrolled; any exception counts as unusable.
        val hasFp = if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(StringCipher.decrypt(""), false)
        ) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val fpm = FingerprintManagerCompat.from(context)
                    fpm != null && fpm.hasEnrolledFingerprints()
                } else {
                    false
                }
            } catch (ignored: Exception) {
                false
            }
        } else {
            false
        }

        // True when either key exists in preferences, whatever its stored value.
        val isVisual = PreferenceManager.getDefaultSharedPreferences(context).contains(StringCipher.decrypt("")) ||
                PreferenceManager.getDefaultSharedPreferences(context).contains(StringCipher.decrypt(""))

        // Without fingerprint, the board follows isVisual and both hint and fingerprint item are
        // hidden. If the second preference is set, the board is hidden and the hint shown.
        // Otherwise both branches pass true, so the board and fingerprint item are shown.
        if (!hasFp) {
            updatePwdState(isVisual)
            setHintVisible(false)
            setFingerprintVisible(false)
        } else {
            if (PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(StringCipher.decrypt(""), false)
            ) {
                updatePwdState(false)
                setHintVisible(true)
                setFingerprintVisible(false)
            } else {
                if (isVisual) {
                    updatePwdState(isVisual)
                } else {
                    updatePwdState(true)
                }
                setHintVisible(false)
                setFingerprintVisible(true)
            }
        }

        onLockStateChanged(hasFp, isVisual)

        // Defaults to landscape so any non-portrait orientation counts as landscape, matching
        // init, before laying out with isInitLayout false.
        var isLand = true
        val service = MyLockService.instance
        if (service != null) {
            isLand = service.isLandscape
        } else {
            val resources = (if (!LockMonitor.instance.overlayGranted || context.resources == null) {
                context.applicationContext
            } else {
                context
            }).resources
            StringCipher.decrypt("")
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isLand = false
            }
        }

        updateLayoutParams(isLand, false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the guard and removing the overlay leaves the view ready for a later attach,
        // which re-adds both the overlay and the receiver.
        attachGuard.set(false)
        val receiver = actionReceiver
        try {
            LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(receiver)
        } catch (ignored: Throwable) {
        }
        try {
            removeView(overView)
        } catch (ignored: Throwable) {
        }
        Math.abs(System.currentTimeMillis() - attachTime)
        isSelfLocked()
        LockMonitor.instance.overlayGranted
        LockMonitor.instance.fingerprintEnabled
    }

    override fun onFingerprintState(state: Int) {
        val toolbarView = overView.toolbar
        // The state reaches the indicator only while the toolbar is expanded, which
        // setFingerprintVisible(true) arranges.
        if (toolbarView.isExpanded) {
            toolbarView.fpStateView.state = state
        }
        // State 2 triggers onAuthorized only if a subclass makes canShowFingerprint return true;
        // the base version returns false.
        if (canShowFingerprint() && state == 2) {
            onAuthorized()
        }
    }

    override fun updateAppIcon(pkg: String) {
        val view = overView
        val context = context
        var icon: Drawable? = null
        try {
            // A package that cannot be found leaves icon null, and the launcher icon is used
            // instead.
            icon = context.packageManager.getApplicationIcon(pkg)
        } catch (ignored: Exception) {
        }
        view.setAppIcon(icon ?: ResUtils.getDrawable(context, R.drawable.ic_launcher))

        // These three packages hide the overlay; any other package refreshes it according to
        // whether the overlay permission is missing.
        if (StringCipher.decrypt("") == pkg || StringCipher.decrypt("") == pkg ||
            StringCipher.decrypt("") == pkg
        ) {
            overView.updateVisibility(false)
        } else {
            overView.refreshVisibility(!LockMonitor.instance.overlayGranted, false)
        }
    }

    override fun setFingerprintVisible(view: Boolean) {
        val toolbarView = overView.toolbar
        // The expanded flag drives both the fingerprint item's visibility and whether
        // onFingerprintState writes to the indicator. Each call also resets the state to 0 and
        // installs a new retry action.
        toolbarView.isExpanded = view

        (toolbarView.getCachedView(R.id.itemToolbarFp) as LockToolbarItemView)
            .visibility = if (toolbarView.isExpanded) View.VISIBLE else View.GONE
        toolbarView.fpStateView.state = 0
        toolbarView.fpStateView.doOnNeedRetry = LockToolbarView.RetryAction(toolbarView)
    }

    /**
     * True when the locked package is this app itself, which skips error views, broadcasts and
     * animations above.
     */
    open fun isSelfLocked(): Boolean = context.packageName == lockPkg

    open fun onRelease() {}

    abstract fun prepareHide()

    abstract fun onLockPkgChanged(context: Context)

    override fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // Views are looked up once per id and then served from viewCache.
        return viewCache!!.getOrPut(id) {
            findViewById(id)
        }
    }

    override fun handleToastMessage(msg: Message) {
        super.handleToastMessage(msg)

        // Message 11 re-lays out in the current orientation with isInitLayout true, 12 reports the
        // orientation to the listener, and 14 reports the item as added. Other codes only reach
        // the base handler.
        when (msg.what) {
            11 -> updateLayoutParams(landscape, true)
            12 -> listener?.onToggleChanged(this, landscape)
            14 -> listener?.onItemAdded(this)
        }
    }

    fun onLockStateChanged(hasFingerprint: Boolean, hasPasscode: Boolean) {
        if (hasFingerprint) {
            StringCipher.decrypt("")
            context
        }
    }

    abstract fun getAdsView(): FrameLayout

    abstract fun getAnimView(): AnimationLayout

    open fun onReset() {}

    open fun setHintVisible(boolean: Boolean) {}

    /**
     * The base version only forwards to applyPwdBoard, which records the flag.
     */
    open fun updatePwdState(passcodeOptionals: Boolean) {
        applyPwdBoard(passcodeOptionals)
    }

    abstract fun onLandChanged(boolean: Boolean)

    /**
     * Synchronized on this view. The order is: store the orientation, build the subclass layout,
     * call onLandChanged, then update the overlay with the stored value.
     */
    @Synchronized
    open fun updateLayoutParams(land: Boolean, isInitLayout: Boolean) {
        System.currentTimeMillis()
        landscape = land
        if (land) {
            showLandLayout()
        } else {
            showPortLayout()
        }
        onLandChanged(isInitLayout)
        overView.updateLayout(landscape)
    }

    abstract fun showLandLayout()

    open fun setAppIcon(drawable: Drawable?) {
        overView.setAppIcon(drawable)
    }

    fun setLand(land: Boolean) {
        // Changes only the stored flag; nothing is re-laid out until updateLayoutParams runs.
        landscape = land
    }

    abstract fun showPortLayout()

    open fun canShowFingerprint(): Boolean = false

    open fun showAlertBox() {}

    open fun onAuthorized() {}

    /** Shows or hides the PIN pad / pattern board (the subclasses' part of updatePwdState). */
    open fun applyPwdBoard(show: Boolean) {
        hasPwdBoard = show
    }

    /** Lays the view out for the orientation, as updateLayoutParams does. */
    open fun applyOrientation(land: Boolean, animate: Boolean) {
        updateLayoutParams(land, animate)
    }

    /**
     * Read-only view of the orientation last set by init, updateLayoutParams or setLand.
     */
    val isLandscape: Boolean
        get() = landscape

    /** The fingerprint state (LockVerifyActivity's name for onFingerprintState). */
    fun setState(state: Int) {
        onFingerprintState(state)
    }

    open fun resetViews() {}

    open fun undoResetViews() {}
}

// The names this file uses for members that other classes hold under other names.
private var AnimationLayout.config: UnlockAnimationConfig
    get() = grid
    set(value) {
        // hideOverlay stores the loaded unlock animation config here, and reads its duration and
        // curve points back.
        grid = value
    }
private var AnimationLayout.snapshot: Bitmap?
    get() = bitmap
    set(value) {
        // Receives the captured bitmap, or null when the capture failed.
        bitmap = value
    }
private var AnimationLayout.endAction: ((AnimationLayout) -> Unit)?
    get() = endCallback
    set(value) {
        // hideOverlay calls this directly when no snapshot exists; otherwise the animation's
        // listeners are left to end it.
        endCallback = value
    }
/**
 * Called only on the path without a snapshot, right after the end action has run.
 */
private fun AnimationLayout.finishAnimation() = release()
