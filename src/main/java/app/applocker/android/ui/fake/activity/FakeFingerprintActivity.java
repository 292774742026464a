/*
 * Runs a full-screen activity around a fingerprint-style door view and its active view, using
 * delayed handler messages. Message 1 blinks an image in a loop: it is first posted 15 s after
 * each resume and cancelled on pause or activation. Message 2, posted 400 ms after a long press on
 * the door view, commits a preference, starts ResultDisplayActivity with three string extras and
 * finishes this activity. A hint button triggers the active view's hint, and views are looked up
 * through an id-keyed cache.
 */
package app.applocker.android.ui.fake.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.StringCipher;
import app.applocker.android.ui.base.InBaseActivity;
import app.applocker.android.ui.common.activity.ResultDisplayActivity;
import app.applocker.android.ui.lock.widget.fack.BaseFakeActiveView;
import app.applocker.android.ui.lock.widget.fack.BaseFakeDoorView;
import app.applocker.android.ui.lock.widget.fack.FingerprintFakeDoorView;
import app.applocker.base.base.widget.common.SafeImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashMap;

public final class FakeFingerprintActivity extends InBaseActivity implements BaseFakeActiveView.ActiveViewListener, BaseFakeDoorView.DoorListener {
    public static final Companion Companion;

    /**
     * Only what values 1 and 2 are handled. Any other value reaches only the superclass.
     */
    @Override
    public void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        int i = msg.what;
        if (i == 1) {
            // Show the image and animate it; the end action hides it again
            ((SafeImageView) findViewCached(2131296617)).setVisibility(View.VISIBLE);
            ViewPropertyAnimatorCompat animate = ViewCompat.animate((SafeImageView) findViewCached(2131296617));
            animate.alpha(1.0f);
            animate.setDuration(600L);
            // Chains the loop: after the 600 ms animation, the end action hides the image and
            // posts message 1 again 1200 ms later. A message at 15 s gives the next cycle near
            // 16.8 s.
            animate.withEndAction(new HideImageRunnable(this));
        } else if (i == 2) {
            // Store the setting and open the result screen
            String encrypt = StringCipher.decrypt("");
            // commit() is synchronous, so the preference is saved before startActivity and
            // finishAfterTransition run.
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this).edit();
            edit.putString(StringCipher.decrypt(""), encrypt);
            edit.commit();
            String title = getString(2131755137);
            String emailSubject = getString(2131755285);
            // The message extra is a shared format string filled with a fingerprint-specific
            // string. The crash screen passes a different resource here.
            String string = getString(2131755059, getString(2131755140));
            Intent intent = new Intent(this, ResultDisplayActivity.class);
            intent.putExtra(StringCipher.decrypt(""), title);
            intent.putExtra(StringCipher.decrypt(""), emailSubject);
            intent.putExtra(StringCipher.decrypt(""), string);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Sets RESULT_OK for any caller waiting on a result, then finishes with the exit
            // transition.
            setResult(RESULT_OK);
            finishAfterTransition();
        }
    }

    /**
     * Runs when one blink's animation ends. It posts the next blink before hiding the image, and
     * restores alpha to 1.0 for the next run.
     */
    public static final class HideImageRunnable implements Runnable {
        public final FakeFingerprintActivity activity;

        public HideImageRunnable(FakeFingerprintActivity fakeFingerprintActivity) {
            this.activity = fakeFingerprintActivity;
        }

        @Override
        public final void run() {
            this.activity.getHandler().sendEmptyMessageDelayed(1, 1200);
            ImageView safeImageView = (SafeImageView) this.activity.findViewCached(2131296617);
            StringCipher.decrypt("");
            safeImageView.setVisibility(View.INVISIBLE);
            ((SafeImageView) this.activity.findViewCached(2131296617)).setAlpha(1.0f);
        }
    }

    /**
     * The active view calls this. It disables the hint button and removes a queued blink, though
     * an animation in progress will still post message 1 when it ends.
     */
    @Override
    public void onActivated() {
        ((ImageButton) findViewCached(2131296380)).setEnabled(false);
        getHandler().removeMessages(1);
    }

    /**
     * Turns the hint button back on after onActivated turned it off.
     */
    @Override
    public void onHintHidden() {
        ((ImageButton) findViewCached(2131296380)).setEnabled(true);
    }

    /**
     * No action on animation end or a single tap. The long press is the only door event that does
     * something.
     */
    @Override
    public void onAnimationFinished(BaseFakeDoorView baseFakeDoorView) {
    }

    @Override
    public void onTap(BaseFakeDoorView baseFakeDoorView) {
    }

    /**
     * Passes the back control's click to onBackPressed.
     */
    public static final class BackClickListener implements View.OnClickListener {
        public final FakeFingerprintActivity activity;

        public BackClickListener(FakeFingerprintActivity fakeFingerprintActivity) {
            this.activity = fakeFingerprintActivity;
        }

        @Override
        public final void onClick(View view) {
            this.activity.onBackPressed();
        }
    }

    /**
     * Asks the fingerprint door view's active view to show its hint. The button is disabled
     * between onActivated and onHintHidden.
     */
    public static final class ActiveClickListener implements View.OnClickListener {
        public final FakeFingerprintActivity activity;

        public ActiveClickListener(FakeFingerprintActivity fakeFingerprintActivity) {
            this.activity = fakeFingerprintActivity;
        }

        @Override
        public final void onClick(View view) {
            ((FingerprintFakeDoorView) this.activity.findViewCached(2131296527)).getActiveView().showHint();
        }
    }

    /**
     * Lazily builds viewCache and memoises each id's view from getDelegate().findViewById. A null
     * lookup is stored but reads back as null, so absent ids are searched on each call.
     */
    @Override
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View found = getDelegate().findViewById(i);
        this.viewCache.put(Integer.valueOf(i), found);
        return found;
    }

    public FakeFingerprintActivity() {
    }

    /**
     * The cached lookups depend on the layout set by setContentView, so the listeners are attached
     * afterwards. The back control uses an uncached findViewById.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492895);
        findViewById(2131296354).setOnClickListener(new BackClickListener(this));
        ((FingerprintFakeDoorView) findViewCached(2131296527)).setListener(this);
        ((FingerprintFakeDoorView) findViewCached(2131296527)).getActiveView().setListener(this);
        ((ImageButton) findViewCached(2131296380)).setOnClickListener(new ActiveClickListener(this));
        String title = getString(2131755139);
        String text = getString(2131755342);
        TextView textView = (TextView) findViewCached(2131297071);
        // The one-element array from Arrays.copyOf makes the fingerprint string the single format
        // argument of the title.
        String format = String.format(title, Arrays.copyOf(new Object[]{text}, 1));
        textView.setText(format);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the queued blink while paused. The next onResume posts a new one.
        getHandler().removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The 15 s wait starts over on every resume, no matter how long the screen was paused.
        getHandler().sendEmptyMessageDelayed(1, 15000);
    }

    @Override
    public void onLongPress(BaseFakeDoorView baseFakeDoorView) {
        // Posts message 2 on the handler that also runs the blink loop, to be handled 400 ms
        // later.
        getHandler().sendEmptyMessageDelayed(2, 400);
    }

    /**
     * Empty holder, instantiated once in the static initializer and kept in Companion.
     */
    public static final class Companion {
    }

    static {
        StringCipher.decrypt("");
        Companion = new Companion();
    }
}
