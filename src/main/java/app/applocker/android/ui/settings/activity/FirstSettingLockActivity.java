/*
 * Two-step first-time pattern setup: the user draws a pattern of at least four points, then draws
 * it again to confirm. onPatternCompleted drives the flow, keeping the first drawing in
 * firstPattern and calling setStep to update the step badges and tip text. A matching second
 * drawing is saved through PatternHasher and two preference flags are set. The home screen and
 * lock service are then started and the activity finishes. Views are reached through
 * findCachedViewById, which memoizes them in viewCache.
 */
package app.applocker.android.ui.settings.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.preference.PreferenceManager;
import androidx.core.content.ContextCompat;

import app.applocker.android.R;
import app.ads.StringCipher;
import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.base.InBaseActivity;
import app.applocker.android.ui.lock.widget.pattern.BasePatternView;
import app.applocker.android.ui.lock.widget.pattern.DefPatternView;
import app.security.pattern.PatternHasher;
import app.security.pattern.PatternPoint;
import app.applocker.android.ui.main.activity.MyHomeActivity;
import app.ui.util.AndroidUtils;

import app.util.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class FirstSettingLockActivity extends InBaseActivity implements BasePatternView.PatternListener {
    public static final FirstSettingLockActivity.Companion Companion;
    /**
     * Current setup step: 1 for the first drawing, 2 for confirmation; onBackPressed moves from 2
     * back to 1.
     */
    public int step = 1;
    /**
     * Points of the first accepted drawing; while it is empty, onPatternCompleted treats a
     * finished drawing as the first one.
     */
    public final ArrayList<PatternPoint> firstPattern;
    /**
     * Lazily created map from boxed view id to the found view, using a raw type.
     */
    public HashMap viewCache;

    static {
        StringCipher.decrypt("");
        Companion = new FirstSettingLockActivity.Companion();
    }

    /**
     * Updates both step badges and the tip for step 1 or 2, then schedules a 300 ms clear of the
     * pattern view. Any other value still stores the step but returns before touching views or
     * scheduling the clear.
     */
    public final void setStep(int step) {
        this.step = step;
        switch(step) {
            case 1:
                ((TextView)findCachedViewById(R.id.lock_first_sp)).setBackgroundResource(R.drawable.lock_setting_left_select_bg);
                ((TextView)findCachedViewById(R.id.lock_first_sp)).setTextColor(ContextCompat.getColor(this, R.color.color_ffd200));
                ((TextView)findCachedViewById(R.id.lock_second_sp)).setBackgroundResource(R.drawable.lock_setting_right_bg);
                ((TextView)findCachedViewById(R.id.lock_second_sp)).setTextColor(ContextCompat.getColor(this, R.color.color_1066af));
                ((TextView)findCachedViewById(R.id.tv_tips)).setTextColor(ContextCompat.getColor(this, R.color.white));
                ((TextView)findCachedViewById(R.id.tv_tips)).setText(this.getString(R.string.activity_first_lock_tip_first));
                // Returning to step 1 discards the first drawing, so the next completion is
                // handled as a new first pattern.
                this.firstPattern.clear();
                break;
            case 2:
                ((TextView)findCachedViewById(R.id.lock_first_sp)).setBackgroundResource(R.drawable.lock_setting_left_select_bg);
                ((TextView)findCachedViewById(R.id.lock_first_sp)).setTextColor(ContextCompat.getColor(this, R.color.color_ffd200));
                ((TextView)findCachedViewById(R.id.lock_second_sp)).setBackgroundResource(R.drawable.lock_setting_left_select_bg);
                ((TextView)findCachedViewById(R.id.lock_second_sp)).setTextColor(ContextCompat.getColor(this, R.color.color_ffd200));
                ((TextView)findCachedViewById(R.id.tv_tips)).setTextColor(ContextCompat.getColor(this, R.color.white));
                ((TextView)findCachedViewById(R.id.tv_tips)).setText(R.string.activity_first_lock_tip_second);
                break;
            default:
                return;
        }

        ((DefPatternView)findCachedViewById(R.id.lock_pattern)).postClearDelayed(300L);
    }

    /**
     * Finds a view once through the delegate and caches it; a null result is also stored, but
     * since get returns null either way it is looked up again on the next call.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.getDelegate().findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        // From step 2, back returns to step 1, which also clears firstPattern, instead of leaving
        // the screen.
        int currentStep = this.step;
        if (currentStep == 1) {
            super.onBackPressed();
        } else {
            this.setStep(currentStep - 1);
        }
    }

    @Override
    public void onPatternAborted() {
    }

    @Override
    public void onPatternCompleted(List<PatternPoint> points) {
        if (this.firstPattern.isEmpty()) {
            // A drawing with fewer than four points, e.g. three, is rejected. The view switches to
            // display mode 1 and shows the minimum tip formatted with 4, then clears after 2000
            // ms. firstPattern stays empty.
            if (points.size() < 4) {
                ((DefPatternView)this.findCachedViewById(R.id.lock_pattern)).setDisplayMode(1);
                ((TextView)this.findCachedViewById(R.id.tv_tips)).setTextColor(ContextCompat.getColor(this, R.color.color_onet_third));
                ((TextView)this.findCachedViewById(R.id.tv_tips)).setText(getString(R.string.pattern_error_min_4_tip, Integer.valueOf(4)));
                ((DefPatternView)this.findCachedViewById(R.id.lock_pattern)).postClearDelayed(2000L);
            } else {
                ((DefPatternView)this.findCachedViewById(R.id.lock_pattern)).postClearDelayed(300L);
                ((TextView)this.findCachedViewById(R.id.tv_tips)).setText(R.string.activity_first_lock_tip_second);
                // The points are copied before setStep(2), and setStep clears firstPattern only
                // for step 1, so the copy survives.
                this.firstPattern.addAll(points);
                this.setStep(2);
            }
        } else {
            // Intrinsics.areEqual uses equals, so both lists must hold equal points in the same
            // order; the same points drawn in another order count as a mismatch. A mismatch keeps
            // firstPattern and shows the different-pattern tip, so only the confirmation is
            // retried.
            if (Intrinsics.areEqual(this.firstPattern, points)) {
                PatternHasher.savePattern(this, points);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                editor.putBoolean(StringCipher.decrypt(""), true);
                editor.apply();

                AppHelpers.showToast(this, R.string.first_lock_set_success, 0, 2);
                // This second flag is written with commit, which writes synchronously, while the
                // flag above uses the asynchronous apply.
                SharedPreferences.Editor completeEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                completeEditor.putBoolean(StringCipher.decrypt(""), true);
                completeEditor.commit();

                // The home screen is launched, then the lock service is started if needed, and
                // only then does this screen finish.
                Intent netIntent = new Intent();
                netIntent.setClass(this, MyHomeActivity.class);
                startActivity(netIntent);
                MyLockService.startServiceIfNeeded(this);
                finishAfterTransition();
            } else {
                ((DefPatternView)this.findCachedViewById(R.id.lock_pattern)).setDisplayMode(1);
                ((TextView)this.findCachedViewById(R.id.tv_tips)).setTextColor(ContextCompat.getColor(this, R.color.color_onet_third));
                ((TextView)this.findCachedViewById(R.id.tv_tips)).setText(R.string.pattern_two_different_tip);
                ((DefPatternView)this.findCachedViewById(R.id.lock_pattern)).postClearDelayed(2000L);
            }

        }

    }

    @Override
    public void onPatternProgress(List<PatternPoint> points) {
    }

    @Override
    public void onPatternStarted() {
        ((TextView)this.findCachedViewById(R.id.tv_tips)).setTextColor(ContextCompat.getColor(this, R.color.white));
        ((TextView)this.findCachedViewById(R.id.tv_tips)).setText(this.getString(R.string.activity_first_lock_tip_drawing));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.first_lock_set_lock);
        AppHelpers.setTransparentStatusBar(this);
        ConstraintLayout container = (ConstraintLayout)this.findCachedViewById(R.id.container);
        Drawable background = AndroidUtils.getDrawableCompat(this, R.color.bg_setting);
        container.setBackground(background);
        ((DefPatternView)this.findCachedViewById(R.id.lock_pattern)).setListener(this);
    }

    @Override
    public void onResume() {
        AppHelpers.hideNavigationBar(this);
        super.onResume();
    }

    @Override
    public void onStop() {
        S().get();
        super.onStop();
    }

    public FirstSettingLockActivity() {
        // firstPattern is final, so this single list is reused across steps and only ever cleared
        // or refilled.
        this.firstPattern = new ArrayList<>();
    }

    public static final class Companion {
    }
}
