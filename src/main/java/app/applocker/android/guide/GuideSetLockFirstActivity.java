/*
 * Guides the user through drawing an unlock pattern twice: a first drawing of at least four points
 * is kept in memory, and a second drawing must match it. On a match the pattern goes to
 * PatternHasher, two boolean preferences are set, the lock service is started if needed, and the
 * guide moves on to GuideSetLockCommonAppActivity. The pattern view reports to this activity
 * through the PatternListener callbacks. The step field tracks whether the screen is waiting for
 * the first drawing or for its confirmation, and back during confirmation returns to the first
 * step and forgets the first drawing.
 */
package app.applocker.android.guide;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.applocker.android.service.MyLockService;
import app.applocker.android.ui.lock.widget.pattern.BasePatternView;
import app.applocker.android.ui.lock.widget.pattern.DefPatternView;

import androidx.preference.PreferenceManager;

import app.util.AppHelpers;

import kotlin.jvm.internal.Intrinsics;

import app.ads.StringCipher;
import app.security.pattern.PatternHasher;
import app.security.pattern.PatternPoint;

import java.util.ArrayList;
import java.util.List;

public class GuideSetLockFirstActivity extends BaseGuideActivity implements BasePatternView.PatternListener {
    public Context context;
    public TextView statusText;
    public DefPatternView patternView;

    /**
     * Holds the first accepted drawing; while it is empty the screen is still waiting for that
     * drawing, which is how onPatternCompleted tells a first drawing from a confirmation.
     */
    public final ArrayList<PatternPoint> firstPatternList = new ArrayList<>();

    private static final int STEP_INIT = 1;
    private static final int STEP_CONFIRM = 2;
    /**
     * Only STEP_INIT and STEP_CONFIRM are used; onBackPressed relies on confirm being init plus
     * one.
     */
    public int step = STEP_INIT;


    /**
     * Moves on the same way a confirmed pattern does, and finishes so this screen leaves the back
     * stack.
     */
    @Override
    public void onGuideComplete() {
        Context context = this.context;
        Intent intent = new Intent();
        intent.setClass(context, GuideSetLockCommonAppActivity.class);
        context.startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        
        setContentView(2131492917);
        statusText = findViewById(2131296832);
        DefPatternView defPatternView = (DefPatternView) findViewById(2131296771);
        // From here on the pattern view delivers its start, progress, completion and abort
        // callbacks to this activity.
        defPatternView.setListener(this);
        this.patternView = defPatternView;
    }

    

    @Override
    public void onPatternStarted() {
        statusText.setText(getString(2131755300));
    }

    @Override
    public void onPatternProgress(List<PatternPoint> pattern) {
    }

    @Override
    public void onPatternCompleted(List<PatternPoint> pattern) {
        // An empty first list means this drawing is the first one; otherwise it is compared with
        // the stored one.
        if (firstPatternList.isEmpty()) {
            // patterns with fewer than four points are rejected
            if (pattern.size() < 4) {
                patternView.setDisplayMode(1);
                // The message is formatted with 4, the same minimum the check uses, and the view
                // clears itself after two seconds so the user can retry.
                statusText.setText(getString(2131755301, 4));
                patternView.postClearDelayed(2000L);
                return;
            }
            patternView.postClearDelayed(300L);
            statusText.setText(2131755298);
            // Copies the points into this activity's own list, which later drawings are compared
            // against.
            firstPatternList.addAll(pattern);
            AppHelpers.logEvent(context, StringCipher.decode(""), -1);
            setStep(STEP_CONFIRM);
        } else if (!Intrinsics.areEqual(firstPatternList, pattern)) {
            // A mismatch keeps the first drawing, so the user retries only the confirmation.
            patternView.setDisplayMode(1);
            statusText.setText(2131755379);
            patternView.postClearDelayed(2000L);
        } else {
            // The pattern is stored first; the two flags below follow, the first written in the
            // background with apply and the second synchronously with commit.
            PatternHasher.savePattern(this, pattern);
            {
                android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit.putBoolean(StringCipher.decode(""), true);
                edit.apply();
            }                                            
            {
                android.content.SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                edit.putBoolean(StringCipher.decode(""), true);
                edit.commit();
            }
            

            
            MyLockService.startServiceIfNeeded(this);

            // continue to the common app selection step
            {{
                Context context = this.context;
                Intent intent = new Intent();
                intent.setClass(context, GuideSetLockCommonAppActivity.class);
                context.startActivity(intent);
                finish();
            }
            }
            // finish only schedules the end of the activity, so context can still be used for this
            // event.
            AppHelpers.logEvent(context, StringCipher.decode(""), -1);
        }
    }

    

    @Override
    public void onPatternAborted() {
    }

    /**
     * Going back to STEP_INIT also forgets the first drawing; any other value than the two steps
     * is stored but leaves the prompt and view untouched.
     */
    public final void setStep(int step) {
        this.step = step;
        if (step == STEP_INIT) {
            statusText.setText(getString(2131755297));
            firstPatternList.clear();
        } else if (step != STEP_CONFIRM) {
            return;
        } else {
            statusText.setText(2131755298);
        }
        // Same view id as in onCreate; it is cleared after 300 ms for the next drawing.
        DefPatternView defPatternView = (DefPatternView) findViewCached(2131296771);
        defPatternView.postClearDelayed(300L);
    }

    @Override
    public void onBackPressed() {
        // On the first step back leaves the activity; on confirmation it steps to 2 - 1 = 1, which
        // clears the stored drawing.
        if (step == STEP_INIT) {
            super.onBackPressed();
        } else {
            setStep(step - 1);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
