/*
 * Base class that turns touches on its registered views into long-press and tap events for a
 * DoorListener. onTouch counts presses inside a sliding 800 ms window and queues messages 10 and
 * 11 on getUsHandler(), and handleToastMessage turns those codes into listener calls. Only the
 * subclass's touch view can schedule messages. Other registered views only stretch the window.
 * Nested animator listeners move views along y, or remove this view from its parent and report
 * onAnimationFinished.
 */
package app.applocker.android.ui.lock.widget.fack;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.applocker.base.base.widget.common.BaseFrameLayout;

import app.util.AppHelpers;

import app.ads.StringCipher;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseFakeDoorView extends BaseFrameLayout implements View.OnTouchListener {
    /**
     * Number of presses in the current window. It resets on a down that comes more than 800 ms
     * after lastPressTime.
     */
    public int pressCount;
    /**
     * Not the raw press time. onTouch shifts it forward, and both the reset check and the tap
     * check measure from the shifted value.
     */
    public long lastPressTime;
    public AnimatorSet animatorSet;
    public HashMap viewCache;

    public BaseFakeDoorView.DoorListener listener;

    private void setupSubviews(Context context) {
   }

    public abstract View getTouchView();

    public boolean isHoldMode() {
       // The base returns false, so message 11 produces onTap only in a subclass that overrides
       // this.
       return false;
    }

    // Message 10: the touch view was held long enough; message 11: it was released after a press.
    @Override
    public void handleToastMessage(Message msg) {
       super.handleToastMessage(msg);
      if(msg.what == 10)
       {
          // Cancels any pending release check, so a completed long press is not also reported as a
          // tap.
          this.getUsHandler().removeMessages(11);
          Context context = this.getContext();
          Object systemService = context.getSystemService(StringCipher.decode(""));
          Vibrator vibrator = (Vibrator)((systemService instanceof Vibrator) ? systemService : null);
          BaseFakeDoorView.DoorListener listener2 = this.listener;
          if (listener2 != null) {
             listener2.onLongPress(this);
          }
       } else if(msg.what == 11){
          // On release, lastPressTime was set to the release time plus 800 ms, and message 11 was
          // queued for that same moment. For example, a release at t = 5000 stores 5800, and the
          // message fires at about 5800 with a duration near 0. That is below 800, so hold mode
          // reports onTap.
          long duration = System.currentTimeMillis() - this.lastPressTime;
          if (this.isHoldMode() && duration < 800L) {
             BaseFakeDoorView.DoorListener listener2 = this.listener;
             if (listener2 != null) {
                listener2.onTap(this);
             }
          }
       }

    }

    public abstract View getTopView();

    public abstract View getBottomView();

    public abstract BaseFakeActiveView getActiveView();

    public final DoorListener getListener() {
       return this.listener;
    }

    public final void setListener(DoorListener listener) {
       this.listener = listener;
    }

    @Override
    public void onAttachedToWindow() {
       super.onAttachedToWindow();
   }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public View getCachedView(int id) {
       if (this.viewCache == null) {
          this.viewCache = new HashMap();
       }

       View view = (View)this.viewCache.get(id);
      if(view != null){
         return view;
      } else{
         View found = this.findViewById(id);
         this.viewCache.put(id, found);
         return found;
      }
    }

    public BaseFakeDoorView(Context context) {
       super(context);
       this.setupSubviews(context);
    }

    public BaseFakeDoorView(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.setupSubviews(context);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
       // True for any registered view other than the touch view. Presses on such views update the
       // counters but never schedule messages.
       boolean notActive = !Intrinsics.areEqual(view, this.getTouchView());
       int action = event.getAction();
       if (action == MotionEvent.ACTION_DOWN) {
          view.setPressed(true);
          long currentTime = System.currentTimeMillis();
          // A down more than 800 ms after the shifted lastPressTime starts a new count.
          if (currentTime - this.lastPressTime > 800L) {
             this.pressCount = 0;
          }

          // The net shift is 0 for the touch view and +3200 ms for any other view. For example, a
          // down at t = 10000 on another view stores 13200, so a touch-view down up to 4000 ms
          // later still counts as a follow-up.
          this.lastPressTime = currentTime + (long)(notActive ? 4000 : 800) - 800L;
          ++this.pressCount;
          // Any new press cancels both pending checks, so only the latest press can lead to a long
          // press or a tap.
          this.getUsHandler().removeMessages(10);
          this.getUsHandler().removeMessages(11);
          // A long press needs at least two presses in the window, the latest on the touch view.
          // For example, a short press and then a press held for 800 ms sends message 10.
          if (this.pressCount >= 2 && !notActive) {
             this.getUsHandler().sendEmptyMessageDelayed(10, 800L);
          }
       } else{
         if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setPressed(false);
            // A release or cancel before 800 ms drops the long-press message.
            this.getUsHandler().removeMessages(10);
            if (!notActive) {
               // Moves lastPressTime 800 ms past the release, so a down within 1600 ms of the
               // release keeps the count.
               this.lastPressTime = System.currentTimeMillis() + 800L;
               this.getUsHandler().sendEmptyMessageDelayed(11, 800L);
            }
         }
       }
       // The event is always consumed, so registered views get the whole gesture and their own
       // click handling does not run.
       return true;
    }

    /**
     * Acts only on cancel. FinishAnimatorListener does the same work on a normal end, so the two
     * together cover both outcomes when both are attached.
     */
    public static final class CancelAnimatorListener implements Animator.AnimatorListener {
        public final BaseFakeDoorView doorView;

        @Override
        public void onAnimationCancel(Animator animation) {
            AppHelpers.removeFromParent(this.doorView);
            BaseFakeDoorView.DoorListener doorListener = this.doorView.getListener();
            if (doorListener != null) {
                doorListener.onAnimationFinished(this.doorView);
            }

        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        public CancelAnimatorListener(BaseFakeDoorView doorView) {
            super();
            this.doorView = doorView;
        }
    }

    public static final class FinishAnimatorListener implements Animator.AnimatorListener {
        public final BaseFakeDoorView doorView;

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            AppHelpers.removeFromParent(this.doorView);
            BaseFakeDoorView.DoorListener doorListener = this.doorView.getListener();
            if (doorListener != null) {
                doorListener.onAnimationFinished(this.doorView);
            }

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        public FinishAnimatorListener(BaseFakeDoorView doorView) {
            super();
            this.doorView = doorView;
        }
    }

    /**
     * Expects a Float animated value and applies it as the target's absolute y. A null value
     * throws NullPointerException with a decoded message, and a non-Float value fails the cast.
     */
    public static final class TopYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
       public final View targetView;

       @Override
       public final void onAnimationUpdate(ValueAnimator animation) {
          View view = this.targetView;
          Object value = animation.getAnimatedValue();
          if (value == null) {
             throw new NullPointerException(StringCipher.decode(""));
          } else{
            view.setY((Float) value);
          }
       }

       public TopYUpdateListener(View targetView) {
          super();
          this.targetView = targetView;
       }
    }

    /**
     * Same behaviour as TopYUpdateListener, applied to its own target view.
     */
    public static final class BottomYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final View targetView;

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            View view = this.targetView;
            Object value = animation.getAnimatedValue();
            if (value == null) {
                throw new NullPointerException(StringCipher.decode(""));
            } else {
                view.setY((Float) value);
            }
        }

        public BottomYUpdateListener(View targetView) {
            super();
            this.targetView = targetView;
        }
    }

    /**
     * Callbacks for a held press on the touch view, a quick release in hold mode, and the end or
     * cancel of an animator carrying either listener.
     */
    public interface DoorListener {
       void onLongPress(BaseFakeDoorView doorView);

       void onTap(BaseFakeDoorView doorView);

       void onAnimationFinished(BaseFakeDoorView doorView);
    }
}
