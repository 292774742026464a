/*
 * Shows a lock screen that checks a drawn pattern against a stored digest and switches between
 * portrait and landscape constraint sets. When a pattern is completed, each point becomes one
 * byte, the bytes are hashed, and the hash is compared with the Base64-decoded stored secret. A
 * match hides the overlay through the base class; a miss sets the board to display mode 1 and
 * calls onPatternFailed. Views are found once through getCachedView and kept in a map. The ad view
 * is torn down in prepareHide and reloaded in onLockPkgChanged, and adsPaused records which of the
 * two ran last.
 */
package app.applocker.android.ui.lock.widget.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.preference.PreferenceManager
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.applocker.android.ui.common.animation.AnimationLayout
import app.applocker.android.ui.common.fingerprint.FingerprintStateDisplayView
import app.applocker.android.ui.lock.widget.pattern.BasePatternLockView
import app.applocker.android.ui.lock.widget.pattern.BasePatternView
import app.applocker.android.ui.lock.widget.pattern.PatternView
import app.applocker.base.base.widget.common.SafeImageView
import app.applocker.lib_base.R
import com.google.android.ads.nativetemplates.VerifyLockAdView
import app.ui.util.AndroidUtils
import app.ads.StringCipher
import app.ads.loader.TimedNativeAdCache
import app.applocker.android.ui.common.helpers.TextCipher
import app.ads.callback.ResultAdConsumer
import app.security.pattern.PatternDrawer
import app.security.pattern.PatternPoint
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * PatternUnlockView - Lock view that verifies a drawn pattern.
 */
class PatternUnlockView(context: Context) :
    BasePatternLockView(context), BasePatternView.PatternListener {

    /**
     * Created on the first getCachedView call; null lookups are stored but not treated as hits, so
     * a missing id is searched for again each time.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // --- Lazy Properties ---
    private val portConstraintLazy: ConstraintSet by lazy { ConstraintSet() }
    /**
     * Both sets are filled in setupSubviews, portrait from the inflated outer layout and landscape
     * from the land layout resource; onLandChanged applies one of them.
     */
    private val landConstraintLazy: ConstraintSet by lazy { ConstraintSet() }
    private val iconOffsetLazy: Int by lazy { AndroidUtils.getDimenPixelSize(context, R.dimen.header_height) }

    /**
     * Volatile, so a write from prepareHide or onLockPkgChanged is seen by code reading it on
     * another thread.
     */
    @JvmField
    @Volatile var adsPaused: Boolean = false
    /**
     * Reset to false in onLockPkgChanged just before a new ad load is requested.
     */
    @JvmField
    var adsLoading: Boolean = false

    init {
        // Runs after the property initializers above, so viewCache and the lazy constraint sets
        // are ready when setupSubviews uses them.
        setupSubviews(context)
    }

    private fun setupSubviews(context: Context) {
        // Attaching to this view makes the inflated children findable through findViewById right
        // away.
        LayoutInflater.from(context).inflate(R.layout.applocker_view_port, this, true)

        // Must follow inflation, since clone copies the constraints of the existing children.
        portConstraintLazy.clone(getCachedView(R.id.outer) as AnimationLayout)
        landConstraintLazy.clone(context, R.layout.applocker_view_land)

        (getCachedView(R.id.pwd_board) as PatternView).apply {
            // proxy is set first because both preference blocks below act on it.
            proxy = PatternDrawer(this)

            proxy?.let { mat ->
                val sp = PreferenceManager.getDefaultSharedPreferences(context)
                // If the key is absent, it is seeded with the inverse of a second boolean (default
                // true), so a stored false there gives true here. touching then reads the key,
                // with true as its default.
                val kf = StringCipher.decrypt("")

                if (!sp.contains(kf)) {
                    val visible = sp.getBoolean(StringCipher.decrypt(""), true)
                    val editor = sp.edit()
                    editor.putBoolean(kf, !visible)
                    editor.apply()
                }
                mat.touching = sp.getBoolean(kf, true)
            }

            // Stealth mode is the negation of a boolean preference that defaults to true, so with
            // nothing stored it is off.
            proxy?.let { mat ->
                mat.inStealthMode = !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringCipher.decrypt(""), true)
            }
        }
        (getCachedView(R.id.pwd_board) as PatternView).listener = this

        // Setup fingerprint state display with retry callback
        (getCachedView(R.id.visible_pwd) as FingerprintStateDisplayView).doOnNeedRetry = { listener?.onItemUnlocked(this) }

        // Places the layout for the current orientation without a transition on first setup.
        super.applyOrientation(isLandscape, false)
    }

    override fun showPortLayout() {
        // A stored portrait bitmap wins; otherwise the default bgPart drawable is shown.
        val bgImage = bgImagePort
        val bgImageView = getCachedView(R.id.bg_img) as SafeImageView
        if (bgImage == null) {
            bgImageView.setImageDrawable(bgPart)
        } else {
            bgImageView.setImageBitmap(bgImage)
        }
    }

    override fun showLandLayout() {
        // Same choice as showPortLayout, using the landscape bitmap or bgLand.
        val bgImage = bgImageLand
        val bgImageView = getCachedView(R.id.bg_img) as SafeImageView
        if (bgImage == null) {
            bgImageView.setImageDrawable(bgLand)
        } else {
            bgImageView.setImageBitmap(bgImage)
        }
    }

    override fun applyOrientation(isLandscape: Boolean, animate: Boolean) {
        super.applyOrientation(isLandscape, animate)
    }

    override fun onPatternStarted() {}

    override fun onPatternAborted() {}

    override fun onPatternProgress(progress: List<PatternPoint>) {}

    override fun onPatternCompleted(points: List<PatternPoint>) {
        // Only a miss changes the board, to display mode 1; this runs before the overlay is hidden
        // or the failure is reported.
        val callback: (Boolean) -> Unit = { matched ->
            if (!matched) {
                (getCachedView(R.id.pwd_board) as PatternView).setDisplayMode(1)
            }
        }
        val context = context
        // An empty secret leaves matches false, so every pattern goes to onPatternFailed.
        val storedHash = TextCipher.instance.loadDecryptedSecret(context)
        var matches = false
        if (storedHash.isNotEmpty()) {
            val storedBytes = Base64.decode(storedHash, Base64.DEFAULT)
            // One byte per cell in drawing order, row*3+column; for example, row 1 column 2
            // becomes 5, and a 3x3 grid spans 0 to 8.
            var bytes = ByteArray(points.size) { i -> (points[i].row * 3 + points[i].column).toByte() }
            try {
                bytes = MessageDigest.getInstance(StringCipher.decrypt("")).digest(bytes)
            } catch (ignored: NoSuchAlgorithmException) {
            }
            // contentEquals needs equal length and equal bytes at every index.
            matches = storedBytes.contentEquals(bytes)
        }
        callback(matches)
        // In both outcomes the board is then asked to clear itself through postClearDelayed.
        if (matches) {
            super.hideOverlay()
        } else {
            onPatternFailed()
        }
        ((getCachedView(R.id.pwd_board) as PatternView) as BasePatternView)
            .postClearDelayed()
    }

    override fun hideOverlay() {
        super.hideOverlay()
    }

    override fun showErrorView() {
        (getCachedView(R.id.pwd_board) as PatternView).setDisplayMode(1)
    }

    override fun applyPwdBoard(show: Boolean) {
        hasPwdBoard = show
        (getCachedView(R.id.pwd_board) as PatternView).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onLandChanged(animate: Boolean) {
        // Running transitions are ended first so the new 400 ms linear one starts from a settled
        // state; beginDelayedTransition then animates the constraint change applied below. With
        // animate false the constraints jump at once.
        if (animate) {
            val cachedView = getCachedView(R.id.outer) as AnimationLayout
            TransitionManager.endTransitions(cachedView)
            val transition: TransitionSet = AutoTransition()
            transition.setDuration(400L)
            transition.setInterpolator(LinearInterpolator())
            TransitionManager.beginDelayedTransition(getCachedView(R.id.outer) as AnimationLayout, transition)
        }
        val param = if (isLandscape) landConstraintLazy else portConstraintLazy
        param.applyTo(getCachedView(R.id.outer) as AnimationLayout)
    }

    override fun prepareHide() {
        adsPaused = true
        // Only the first child of the ads container is considered; an empty container gives null
        // and nothing is destroyed.
        val adView = getAdsView().getChildAt(0) as VerifyLockAdView?
        if (adView != null) {
            adView.visibility = View.GONE
            adView.destroyNativeAd()
        }
    }

    override fun onLockPkgChanged(context: Context) {
        // adsPaused is cleared even when there is no ad view and the method returns early.
        adsPaused = false
        val adView = getAdsView().getChildAt(0) as VerifyLockAdView?
        if (adView == null) return
        adsLoading = false

        // The loaded ad is delivered to ResultAdConsumer together with this view and the existing
        // ad view.
        TimedNativeAdCache.getInstance()
            .getOrLoad(context, StringCipher.decrypt(""), true, 3000)
            .subscribe(ResultAdConsumer(this@PatternUnlockView, adView))
    }

    override fun getCachedView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        val cached = cache[viewId]
        if (cached != null) {
            return cached
        }
        val view = findViewById<View>(viewId)
        cache[viewId] = view
        return view
    }

    override fun resetViews() {
        (getCachedView(R.id.icon) as SafeImageView).visibility = View.VISIBLE
    }

    override fun getAnimView(): AnimationLayout {
        return getCachedView(R.id.outer) as AnimationLayout
    }

    override fun getAdsView(): FrameLayout {
        return getCachedView(R.id.ads) as FrameLayout
    }

    override fun undoResetViews() {}

    override fun setHintVisible(visible: Boolean) {
        (getCachedView(R.id.visible_pwd) as FingerprintStateDisplayView).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A null icon leaves whatever image the icon view already shows.
     */
    override fun setAppIcon(icon: Drawable?) {
        super.setAppIcon(icon)
        if (icon != null) {
            (getCachedView(R.id.icon) as SafeImageView).setImageDrawable(icon)
        }
    }

    override fun canShowFingerprint(): Boolean {
        // Tied to the hint view's visibility, so setHintVisible decides whether fingerprint states
        // are shown.
        return (getCachedView(R.id.visible_pwd) as FingerprintStateDisplayView).visibility == View.VISIBLE
    }

    override fun updateAppIcon(pkgName: String) {
        super.updateAppIcon(pkgName)
        val view = getCachedView(R.id.icon)
        val context = context
        // Any exception from the package manager, such as an unknown package, falls back to the
        // launcher icon.
        val drawable = try {
            context.packageManager.getApplicationIcon(pkgName)
        } catch (ignored: Exception) {
            null
        }

        val result = if (drawable == null) {
            AndroidUtils.getDrawableCompat(context, R.drawable.ic_launcher)
        } else {
            drawable
        }

        (view as SafeImageView).setImageDrawable(result)
    }

    override fun onFingerprintState(state: Int) {
        super.onFingerprintState(state)
        val showLayout = canShowFingerprint()
        // The state reaches the display view only while it is visible.
        if (showLayout) {
            val view = getCachedView(R.id.visible_pwd)
            (view as FingerprintStateDisplayView).state = state
        }
    }

    override fun onRelease() {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch that reaches this view, so it does not fall through to views
        // underneath.
        return true
    }

}
