/*
 * A frame layout whose inflated panel slides sideways between an expanded and a collapsed
 * position, tracked by the expanded flag. A tap on the view given ExpandClickListener toggles the
 * state with animation. Only the opening path runs the doOnClickExpand callback. A tap on the view
 * given BodyClickListener runs doOnClickBody when expanded. When collapsed, that tap is forwarded
 * to the expand control. After each size change a one-shot layout listener snaps the panel to the
 * position that matches the flag, because the collapsed position depends on the view's width.
 */
package app.applocker.android.ui.lock.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import app.ui.util.AndroidUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.HashMap;

public final class LockAlertView extends FrameLayout {
  /**
   * Created on the first lookup and maps view ids to the views found for them.
   */
  public HashMap viewCache;

    private void setupSubviews(Context context) {
       // Inflates with attachToRoot true, so the inflated children already belong to this view
       // when the listeners below look them up.
       LayoutInflater.from(context).inflate(2131493096, this, true);
       findCachedView(2131296610).setOnClickListener(new ExpandClickListener(this));
       findCachedView(2131296362).setOnClickListener(new BodyClickListener(this));
    }

    public final void setDesc(String desc) {
       ((TextView)this.findCachedView(2131297068)).setText((CharSequence)desc);
    }

    /**
     * False until expand is called. Both click listeners and the layout listener read it to choose
     * the next position.
     */
    public boolean expanded;

    public final Function0<Unit> getDoOnClickExpand() {
       return this.doOnClickExpand;
    }

    public final void setDoOnClickExpand(Function0<Unit> doOnClickExpand) {
       this.doOnClickExpand = doOnClickExpand;
    }

    public final Function0<Unit> getDoOnClickBody() {
       return this.doOnClickBody;
    }

    public final void setDoOnClickBody(Function0<Unit> doOnClickBody) {
       this.doOnClickBody = doOnClickBody;
    }

    public Function0<Unit> doOnClickExpand;
    public Function0<Unit> doOnClickBody;

    public final void expand(boolean anim) {
       // The flag is set before moving, so a layout pass during the animation snaps to the
       // expanded target and not the old one.
       this.expanded = true;
       // The expanded offset is a fixed dimension in pixels and does not depend on the view's
       // width.
       int endX = AndroidUtils.getDimenPixelSize(this.getContext(), 2131165662);
       if(!anim){
         ((LinearLayout)this.findCachedView(2131296362)).setX((float)endX);
      } else{
          ViewPropertyAnimatorCompat animator = ViewCompat.animate(this.findCachedView(2131296362));
          animator.translationX(endX);
          animator.start();
       }
    }

    public final void collapse(boolean anim) {
       this.expanded = false;
       // Only the dimension's width of the panel stays inside the right edge. For example, a width
       // of 1080 px and a dimension of 120 px gives x = 960. Before the first layout getWidth() is
       // 0, which gives a negative x, so the layout listener reapplies the position once the width
       // is known.
       int endX = this.getWidth() - AndroidUtils.getDimenPixelSize(this.getContext(), 2131165388);
      if(!anim){
         ((LinearLayout)this.findCachedView(2131296362)).setX((float)endX);
      } else{
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(this.findCachedView(2131296362));
        animator.translationX(endX);
        animator.start();
       }
    }

    /**
     * Lazy per-id cache over findViewById. A null result is stored, but get then returns null, so
     * the next call searches again.
     */
    public View findCachedView(int id) {
         if (this.viewCache == null) {
            this.viewCache = new HashMap();
          }

       View view = (View)this.viewCache.get(id);
       if (view != null) {
          return view;
       }
       View found = this.findViewById(id);
       this.viewCache.put(id, found);
       return found;
    }

    public LockAlertView(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.setupSubviews(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
       super.onSizeChanged(w, h, oldw, oldh);
       // A new listener is added on each size change and removes itself on its first callback.
       this.addOnLayoutChangeListener(new LayoutChangeListener(this));
    }

    public static final class LayoutChangeListener implements View.OnLayoutChangeListener {
       public final LockAlertView alertView;

       @Override
       public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
          // Removing itself first makes the snap happen once per size change, so later layouts
          // don't cut into a running slide animation.
          view.removeOnLayoutChangeListener((View.OnLayoutChangeListener)this);
          // Reapplies the current state without animation, using the new width.
          if (this.alertView.expanded) {
             this.alertView.expand(false);
          } else {
             this.alertView.collapse(false);
          }

       }

       public LayoutChangeListener(LockAlertView alertView) {
          super();
          this.alertView = alertView;
       }
    }

    public static final class BodyClickListener implements View.OnClickListener {
       public final LockAlertView alertView;

       @Override
       public final void onClick(View view) {
          if (this.alertView.expanded) {
             Function0<Unit> onClickBody = this.alertView.getDoOnClickBody();
             if (onClickBody != null) {
               onClickBody.invoke();
             }
          } else {
              // While collapsed, a tap on the body acts like the expand button.
              this.alertView.findCachedView(2131296610).performClick();
          }
       }

       public BodyClickListener(LockAlertView alertView) {
          super();
          this.alertView = alertView;
       }
    }

    public static final class ExpandClickListener implements View.OnClickListener {
       public final LockAlertView alertView;

       @Override
       public final void onClick(View view) {
          // Collapsing calls no callback. Opening notifies doOnClickExpand only after the slide
          // has started.
          if (this.alertView.expanded) {
             this.alertView.collapse(true);
          } else {
             this.alertView.expand(true);
             Function0<Unit> onClickExpand = this.alertView.getDoOnClickExpand();
              if (onClickExpand != null) {
                 onClickExpand.invoke();
             }
          }

       }

       public ExpandClickListener(LockAlertView alertView) {
          super();
          this.alertView = alertView;
       }
    }
}
