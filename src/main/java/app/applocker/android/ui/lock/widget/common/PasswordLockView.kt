/*
 * Draws the numeric unlock screen: it inflates the number layout and keeps two ConstraintSets, one
 * cloned from the portrait content and one from the landscape layout, swapping them in
 * onLandChanged. Keypad buttons get digit values, optionally shuffled at setup and shuffled again
 * each time the view attaches. Digit presses add animated Dot items to NumberPwdView. Its
 * doOnPwdChanged callback runs checkPassword on every change and sets disableInput on a match,
 * which later presses check before editing. The view also switches backgrounds per orientation,
 * drives the fingerprint state view, and loads or destroys the ad shown in the ads container using
 * the paused and adLoaded flags.
 */
package app.applocker.android.ui.lock.widget.common

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.applocker.android.ui.common.animation.AnimationLayout
import app.applocker.android.ui.common.fingerprint.FingerprintStateDisplayView
import app.applocker.android.ui.lock.widget.number.NumberButton
import app.applocker.android.ui.lock.widget.number.NumberLandConstraintFactory
import app.applocker.android.ui.lock.widget.number.NumberPwdView
import app.applocker.base.base.widget.common.SafeImageView
import app.applocker.lib_base.R
import com.google.android.ads.nativetemplates.VerifyLockAdView
import app.ui.util.AndroidUtils
import app.ads.StringCipher
import app.ads.loader.TimedNativeAdCache
import app.ads.callback.LockAdConsumer
import app.applocker.android.ui.common.helpers.IconHelper
import java.util.ArrayList
import java.util.Collections
import java.util.Objects

/**
 * 數字密碼解鎖介面
 */
class PasswordLockView constructor(
    context: Context
) : PwdUnlockView(context), View.OnClickListener {

    // region ConstraintSet 懶加載
    private val portConstraintsLazy: ConstraintSet by lazy { ConstraintSet() }
    /**
     * The landscape set is built by a factory initializer on first access and cast to
     * ConstraintSet in the constraintLand getter.
     */
    private val landConstraintsLazy: Lazy<Any?> = lazy(NumberLandConstraintFactory.constraintSetInitializer)

    /**
     * Read lazily because it needs a Context, which is only usable once the view is constructed.
     */
    private val iconOffsetLazy: Int by lazy {
        AndroidUtils.getDimenPixelSize(getContext(), R.dimen.li_app_icon_offset)
    }

    private val constraintPort: ConstraintSet
        get() = this.portConstraintsLazy

    private val constraintLand: ConstraintSet
        get() = this.landConstraintsLazy.value as ConstraintSet

    private val iconOffset: Int
        get() = this.iconOffsetLazy
    // endregion

    init {
        // Kotlin runs initializers in declaration order, so the lazy delegates above already exist
        // here. paused and adLoaded, declared further down, are only assigned after this block, so
        // setupSubviews must not rely on them.
        setupSubviews(context)
    }

    private fun setupSubviews(context: Context) {
        val inflater = android.view.LayoutInflater.from(context)
        inflater.inflate(R.layout.helppage_number, this, true)

        // Port ConstraintSet：套用主約束布局
        constraintPort.clone(findViewById<AnimationLayout>(R.id.maincontent))

        // Land ConstraintSet：從 XML 設定橫向約束
        constraintLand.clone(context, R.layout.helppage_number_land)

        // 取得系統尺寸資源
        val dimensionPixelSize = try {
            val res = context.resources
            // getIdentifier returns 0 when nothing matches, and getDimensionPixelSize(0) then
            // throws Resources.NotFoundException, which the catch turns into the fallback.
            val resourceId = res.getIdentifier(
                StringCipher.decrypt(""),
                StringCipher.decrypt(""),
                StringCipher.decrypt("")
            )
            res.getDimensionPixelSize(resourceId)
        } catch (ignored: Resources.NotFoundException) {
            // 找不到資源時，改用約 24dp 作為預設值
            (24f * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        // Land 模式下的垂直位置約束，增加頂部間距
        constraintLand.setMargin(
            R.id.frag_pattern,
            3,
            dimensionPixelSize
        )
        val message = StringCipher.decrypt("")

        // 輸入框背景與主題色
        findViewById<NumberPwdView>(R.id.pwd_input_view).setBackgroundResource(R.drawable.library_number_button_bg)
        val inputView = findViewById<NumberPwdView>(R.id.pwd_input_view)
        val themeColor = IconHelper.getThemeColor(context)
        // A theme color of -1 leaves the input background untinted; any other color is painted
        // over it with SRC_ATOP.
        if (themeColor != -1) {
            inputView.background.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP)
        }

        // 佈局按鈕
        val keyboardContainer = Objects.requireNonNull(findViewById<View>(R.id.frag_keyboard), message) as ViewGroup
        val input = findViewById<NumberPwdView>(R.id.pwd_input_view)

        val numbers = ArrayList<Int>().apply {
            for (i in 0 until 10) add(i)
        }

        // When the random keypad is on, the ten digits are shuffled once here; onAttachedToWindow
        // shuffles them again later.
        val usesRandom = isRandomKeypad()
        if (usesRandom) Collections.shuffle(numbers)

        val childCount = keyboardContainer.childCount
        for (i in 0 until childCount) {
            val child = keyboardContainer.getChildAt(i) ?: continue
            val button = child as? NumberButton ?: continue

            // With a random keypad, indexes 0..8 take numbers[0..8] and index 10 takes numbers[9],
            // so each digit appears once. Without it, indexes 0..8 take numbers[1..9] (digits 1 to
            // 9) and index 10 takes 0. Index 9 is always 10 (back) and 11 is always delete.
            when (i) {
                9 -> button.number = 10
                10 -> button.number = if (usesRandom) numbers[9] else numbers[0]
                11 -> {
                    button.number = 11
                    button.setOnLongClickListener(PwdUnlockView.InputLongClickListener(input))
                }
                else -> button.number = if (usesRandom) numbers[i] else numbers[i + 1]
            }

            button.setOnClickListener(this);
            // Each button gets a newly created icon tinted with the current theme color.
            button.bgBitmap = IconHelper.getThemeColor(getContext()).let { color ->
                IconHelper.createTintedIcon(
                    getContext(),
                    color
                )
            }
        }

        // 初始化輸入框

        findViewById<NumberPwdView>(R.id.pwd_input_view).apply {
            // The dot bitmap is drawn from srcRect, which is set to span the whole decoded bitmap.
            val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.library_back)
            dotBitmap = bitmap
            srcRect.left = 0
            srcRect.top = 0
            srcRect.right = if (bitmap != null) (bitmap.width * 1f).toInt() else 0
            srcRect.bottom = (dotBitmap!!.height * 1f).toInt()
            // Every change to the entered text triggers checkPassword; a match sets disableInput
            // so further digit and delete presses are ignored. The hint is updated with the
            // current text.
            doOnPwdChanged = { pwd ->
                if (checkPassword(pwd)) disableInput.set(true)

                updateHintVisibility(this@PasswordLockView.findViewById<TextView>(R.id.frag_patternhint), pwd)
            }
        }

        // 指紋狀態重試
        findViewById<FingerprintStateDisplayView>(R.id.pwdFpStateView).apply {
            // Retrying from the fingerprint state view reports this view to the listener through
            // onItemUnlocked.
            doOnNeedRetry = { listener?.onItemUnlocked(this@PasswordLockView) }
        }


        // Applies the current landscape flag once all subviews and constraint sets are ready,
        // without animation.
        super.applyOrientation(landscape, false)
    }


    override fun getAdsView(): FrameLayout {
        return findViewById(R.id.adlayout)
    }

    override fun getAnimView(): AnimationLayout {
        return findViewById(R.id.maincontent)
    }

    /**
     * Shows or hides the input dots and keypad together, then re-evaluates the hint for the new
     * visibility.
     */
    override fun applyPwdBoard(showPwdBoard: Boolean) {
        this.hasPwdBoard = showPwdBoard
        val v = if (showPwdBoard) View.VISIBLE else View.GONE
        findViewById<NumberPwdView>(R.id.pwd_input_view).visibility = v
        findViewById<View>(R.id.frag_keyboard).visibility = v
        // 根據新的可見性更新提示
        updateHintVisibility(findViewById<TextView>(R.id.frag_patternhint))

    }

    override fun resetViews() {
        // 一律顯示應用圖示
        findViewById<SafeImageView>(R.id.lockmain_appicon).visibility = View.VISIBLE
    }

    /**
     * When animating, a 400 ms linear AutoTransition is started before the constraints change, so
     * applyTo animates the layout from the old constraints to the new ones.
     */
    override fun onLandChanged(animate: Boolean) {
        val animView = this.getAnimView()
        if (animate) {
            val transition: TransitionSet = AutoTransition()
            transition.setDuration(400L)
            transition.setInterpolator(LinearInterpolator())
            TransitionManager.beginDelayedTransition(animView, transition)
        }
        val constraints = if (landscape) constraintLand else constraintPort
        constraints.applyTo(animView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 每次附加到視窗時重新洗牌按鈕
        if (isRandomKeypad()) {
            val keyBoardView = findViewById<View>(R.id.frag_keyboard)
                ?: throw NullPointerException(StringCipher.decrypt(""))
            val keyBoard = keyBoardView as ViewGroup
            val positions = ArrayList<Int>().apply { for (i in 0 until 10) add(i) }
            Collections.shuffle(positions)
            val childCount = keyBoard.childCount
            for (i in 0 until childCount) {
                val child = keyBoard.getChildAt(i) ?: continue
                val button = child as? NumberButton ?: continue
                button.number = when (i) {
                    9 -> 10        // 返回鍵保持不動
                    10 -> positions[9]
                    11 -> 11       // 刪除鍵保持不動
                    else -> positions[i]
                }
                button.invalidate()
            }
        }

        val hintView = findViewById<TextView>(R.id.frag_patternhint)
        val hint = pwdHint
        // An empty pwdHint leaves whatever text the hint view already shows.
        if (hint.isNotEmpty()) hintView.text = hint

        updateHintVisibility(findViewById<TextView>(R.id.frag_patternhint))

    }

    override fun onClick(v: View?) {
        if (v !is NumberButton) return
        when (v.number) {
            // Number 10 does not edit input; it reports this view to the listener through
            // onItemDeleted.
            10 -> listener?.onItemDeleted(this)
            11 -> {
                // 刪除最後一個未在刪除中的數字
                val pwdView = findViewById<NumberPwdView>(R.id.pwd_input_view)
                if (!pwdView.disableInput.get()) {
                    // Searches from the end for the last dot not already being removed, so quick
                    // repeated deletes during a removal animation each remove a different dot.
                    var target: NumberPwdView.Dot? = null
                    var size = pwdView.pwdItems.size
                    while (--size >= 0) {
                        val item = pwdView.pwdItems[size]
                        if (!item.removing) {
                            target = item
                            break
                        }
                    }
                    target?.remove()
                    // Notifies with the text after the removal, which runs the password check and
                    // hint update again.
                    pwdView.doOnPwdChanged?.invoke(pwdView.text)
                }
            }
            else -> {
                // Input state is reset before each digit press, even if the digit is later
                // rejected by the disabled or full checks.
                resetInputState()
                val pwdView = findViewById<NumberPwdView>(R.id.pwd_input_view)
                val number = v.number
                if (!pwdView.disableInput.get()) {
                    var size = pwdView.pwdItems.size
                    // 最多 16 位數字
                    if (size < 16) {
                        // 取消尾端刪除中的動畫
                        while (--size >= 0) {
                            val last = pwdView.pwdItems[size]
                            if (!last.removing) break
                            last.removeAnimator?.cancel()
                        }
                        // The new dot starts at progress 0, and a 200 ms linear animator drives it
                        // to 1 through ItemAnimUpdateListener.
                        val item = pwdView.Dot()
                        item.number = number
                        item.progress = 0f
                        pwdView.pwdItems.add(item)
                        val animator = ValueAnimator.ofFloat(0f, 1f)
                        animator.interpolator = LinearInterpolator()
                        animator.duration = 200L
                        animator.addUpdateListener(pwdView.ItemAnimUpdateListener(item))
                        animator.start()
                        item.addAnimator = animator
                        // Fires the change callback right away, so checkPassword sees the new
                        // digit before its animation ends.
                        pwdView.doOnPwdChanged?.invoke(pwdView.text)
                    }
                }
            }
        }
    }

    override fun setAppIcon(icon: Drawable?) {
        super.setAppIcon(icon)
        icon?.also {
            findViewById<SafeImageView>(R.id.lockmain_appicon).setImageDrawable(it)
        }
    }

    override fun updateAppIcon(lockedPackage: String) {
        super.updateAppIcon(lockedPackage)
        val iconView = findViewById<SafeImageView>(R.id.lockmain_appicon)
        val context = getContext()
        var drawable: Drawable? = null
        try {
            drawable = context.packageManager.getApplicationIcon(lockedPackage)
        } catch (ignored: Exception) {
        }
        // If the package's icon cannot be loaded, the launcher icon is shown instead.
        iconView.setImageDrawable(drawable ?: AndroidUtils.getDrawableCompat(context, R.drawable.ic_launcher))
    }

    override fun showPortLayout() {
        // A custom portrait bitmap takes priority; bgPart is used only when none is set.
        // showLandLayout does the same with bgImageLand and bgLand.
        if (bgImagePort == null) findViewById<SafeImageView>(R.id.lockmain_bg).setImageDrawable(
            bgPart
        ) else
            findViewById<SafeImageView>(R.id.lockmain_bg).setImageBitmap(bgImagePort)
    }

    override fun showLandLayout() {
        if (bgImageLand == null) findViewById<SafeImageView>(R.id.lockmain_bg).setImageDrawable(
            bgLand
        )
        else
            findViewById<SafeImageView>(R.id.lockmain_bg).setImageBitmap(bgImageLand)
    }

    override fun onFingerprintState(state: Int) {
        super.onFingerprintState(state)
        // The state is forwarded only while the fingerprint view is visible, as set by
        // setFingerprintVisible.
        if (canShowFingerprint())
            findViewById<FingerprintStateDisplayView>(R.id.pwdFpStateView).state = state
    }

    override fun canShowFingerprint(): Boolean {
        return findViewById<FingerprintStateDisplayView>(R.id.pwdFpStateView).visibility == View.VISIBLE
    }

    override fun setFingerprintVisible(visible: Boolean) {
        findViewById<FingerprintStateDisplayView>(R.id.pwdFpStateView).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    override fun onRelease() {
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return super.dispatchTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true consumes every touch that reaches this view, so touches do not pass
        // through to whatever lies beneath the lock screen.
        return true
    }

    override fun applyOrientation(landscape: Boolean, animate: Boolean) {
        super.applyOrientation(landscape, animate)
    }

    /**
     * Volatile so a write from one thread is seen by reads on another; prepareHide sets it and
     * onLockPkgChanged clears it.
     */
    @Volatile
    @JvmField
    var paused = false
    @JvmField
    var adLoaded = false

    override
    /**
     * Hides the ad in the first child of the ads container and destroys its native ad; with no
     * child, the nullable cast yields null and nothing is done.
     */
    fun prepareHide() {
        paused = true
        val ad = getAdsView().getChildAt(0) as VerifyLockAdView?

        ad?.apply {
            visibility = View.GONE
            destroyNativeAd()
        }
    }

    override fun hideOverlay() {
        super.hideOverlay()
    }

    override fun onLockPkgChanged(context: Context) {
        paused = false

        // paused is cleared even when there is no ad view, but adLoaded is only reset and a load
        // requested when one exists.
        val ad = (getAdsView().getChildAt(0) as VerifyLockAdView?) ?: return
        adLoaded = false
        // Takes the ad from TimedNativeAdCache or loads it, and hands the result to a
        // LockAdConsumer bound to this view and the ad view.
        TimedNativeAdCache
            .getInstance()
            .getOrLoad(context, StringCipher.decrypt(""), true, 3000)
            .subscribe(LockAdConsumer(this, ad))

    }

}
