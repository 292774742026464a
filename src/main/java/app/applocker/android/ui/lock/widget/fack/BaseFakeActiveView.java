/*
 * Base class for a view that shows a hint image over a touch area and runs it through a timed fade
 * sequence on its own handler. showHint calls the listener's onActivated, makes the hint visible
 * and queues message 0 one second later. HintStateCallback then chains animations through
 * end-action runnables that queue the next message. The sequence fades out, hides, reappears,
 * waits and fades out again, then resets and calls onHintHidden. Subclasses supply the hint view,
 * the touch view and a package setter. Detaching removes every pending message, which stops the
 * chain at its next queued step.
 */
package app.applocker.android.ui.lock.widget.fack;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public abstract class BaseFakeActiveView extends FrameLayout {
    /**
     * Built in each constructor with HintStateCallback as its callback, so every message sent here
     * is handled by that callback.
     */
    public final Handler handler;
    /**
     * May be null. Each use checks it before calling.
     */
    public BaseFakeActiveView.ActiveViewListener listener;

    private void setupSubviews(Context context) {
   }

    public abstract View getTouchAreaView();

    public abstract View getTouchHintView();

    public abstract void setUnlockPkg(String pkg);

    public void showHint() {
       ActiveViewListener activeListener = this.listener;
       if (activeListener != null) {
          activeListener.onActivated();
       }
       // Earlier queued messages are not removed, so each call adds its own message 0 to the
       // sequence.
       this.handler.sendEmptyMessageDelayed(0, 1000L);
       this.getTouchHintView().setVisibility(View.VISIBLE);
    }

    public final ActiveViewListener getListener() {
       return this.listener;
    }

    public final void setListener(ActiveViewListener listener) {
       this.listener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
       super.onDetachedFromWindow();
       // A null token removes all callbacks and messages on this handler, whatever their code.
       this.handler.removeCallbacksAndMessages(null);
    }

    public BaseFakeActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
       this.handler = new Handler((Handler.Callback)(new BaseFakeActiveView.HintStateCallback(this)));
       this.setupSubviews(context);
    }

    public BaseFakeActiveView(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.handler = new Handler((android.os.Handler.Callback)(new BaseFakeActiveView.HintStateCallback(this)));
       this.setupSubviews(context);
    }

    public static final class HintResetRunnable implements Runnable {
       public final BaseFakeActiveView activeView;
       public final View hintView;

       @Override
       public final void run() {
          // Full alpha is restored after the final fade, so the next showHint starts from an
          // opaque hint.
          this.hintView.setVisibility(View.GONE);
          this.hintView.setAlpha(1.0F);
          BaseFakeActiveView.ActiveViewListener activeListener = this.activeView.getListener();
          if (activeListener != null) {
             activeListener.onHintHidden();
          }

       }

       public HintResetRunnable(BaseFakeActiveView activeView, View hintView) {
          super();
          this.activeView = activeView;
          this.hintView = hintView;
       }
    }

    public static final class HintDelayRunnable implements Runnable {
       public final BaseFakeActiveView activeView;

       @Override
       public final void run() {
          // Runs when the fade-in ends and keeps the hint on screen for 1500 ms before the final
          // fade.
          this.activeView.handler.sendEmptyMessageDelayed(2, 1500L);
       }

       public HintDelayRunnable(BaseFakeActiveView activeView) {
          super();
          this.activeView = activeView;
       }
    }

    public static final class HintFadeRunnable implements Runnable {
       public final BaseFakeActiveView activeView;
       public final View hintView;

       @Override
       public final void run() {
          // Hides the hint after the first fade. It reappears when message 1 arrives 400 ms later.
          this.hintView.setVisibility(View.GONE);
          this.activeView.handler.sendEmptyMessageDelayed(1, 400L);
       }

       public HintFadeRunnable(BaseFakeActiveView activeView, View hintView) {
          super();
          this.activeView = activeView;
          this.hintView = hintView;
       }
    }

    // Drives the hint: 0 fades it out, 1 shows it again, 2 fades it out for good.
    public static final class HintStateCallback implements Handler.Callback {
       public final BaseFakeActiveView activeView;

       @Override
       public final boolean handleMessage(Message msg) {
          BaseFakeActiveView owner = this.activeView;
          View view = owner.getTouchHintView();
          // Timeline from a showHint call at t = 0: message 0 at 1000 ms, fade done at 1600,
          // message 1 at 2000, fade-in done at 2200, message 2 at 3700, and the final fade ends
          // with onHintHidden at 4100 ms.
          switch(msg.what) {
          case 0:
             ViewPropertyAnimatorCompat fadeOut = ViewCompat.animate(view);
             fadeOut.alpha(0.0F);
             fadeOut.setDuration(600L);
             fadeOut.withEndAction(new HintFadeRunnable(owner, view));
             break;
          case 1:
             view.setVisibility(View.VISIBLE);
             ViewPropertyAnimatorCompat fadeIn = ViewCompat.animate(view);
             fadeIn.alpha(1.0F);
             fadeIn.setDuration(200L);
             fadeIn.withEndAction(new HintDelayRunnable(owner));
             break;
          case 2:
             ViewPropertyAnimatorCompat finalFadeOut = ViewCompat.animate(view);
             finalFadeOut.alpha(0.0F);
             finalFadeOut.setDuration(400L);
             finalFadeOut.withEndAction(new HintResetRunnable(owner, view));
          }

          // Returns true for every code, unknown ones included, so each message counts as handled.
          return true;
       }

       public HintStateCallback(BaseFakeActiveView activeView) {
          super();
          this.activeView = activeView;
       }
    }

    /**
     * Callbacks for the start of the hint sequence (onActivated) and for its end after the final
     * fade (onHintHidden).
     */
    public interface ActiveViewListener {
       void onActivated();

       void onHintHidden();
    }
}
