/*
 * Concrete door view that inflates its layout and turns on hold mode. It registers itself as the
 * touch listener on three views: the top view, the bottom view and the embedded active view's
 * touch area. getTouchView returns that touch area, so only presses there can become long presses
 * or taps. Presses on the top and bottom views only widen the press window.
 */
package app.applocker.android.ui.lock.widget.fack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

public final class ClashesFakeDoorView extends BaseFakeDoorView {
    public HashMap viewCache;

    private void setupSubviews(Context context) {
       LayoutInflater.from(context).inflate(2131493092, this, true);
       // All three views feed the same onTouch. The active view's cast also requires that id to
       // inflate to a ClashesFakeActiveView.
       this.getCachedView(2131297048).setOnTouchListener((View.OnTouchListener)this);
       this.getCachedView(2131296366).setOnTouchListener((View.OnTouchListener)this);
       ((ClashesFakeActiveView)this.getCachedView(2131296497)).getTouchAreaView().setOnTouchListener((View.OnTouchListener)this);
    }

    @Override
    public View getCachedView(int id) {
       // Same lazy id-to-view cache as the other views. A null result is searched again on the
       // next call.
       if (this.viewCache == null) {
          this.viewCache = new HashMap();
       }

       View view = (View)this.viewCache.get(id);
      if(view != null) {
         return view;

      } else{
         View found = this.findViewById(id);
         this.viewCache.put(id, found);
         return found;
      }
    }

    @Override
    public boolean isHoldMode() {
       // Turns on the onTap path for message 11 in the base class.
       return true;
    }

    @Override
    public BaseFakeActiveView getActiveView() {
       ClashesFakeActiveView activeView = (ClashesFakeActiveView)this.getCachedView(2131296497);
        return activeView;
    }

    @Override
    public View getBottomView() {
       View bottomView = this.getCachedView(2131296366);
        return bottomView;
    }

    @Override
    public View getTopView() {
       View topView = this.getCachedView(2131297048);
        return topView;
    }

    @Override
    public View getTouchView() {
       // Resolved through the active view each time, so it matches the view registered in
       // setupSubviews.
       View touchView = ((ClashesFakeActiveView)this.getCachedView(2131296497)).getTouchAreaView();
        return touchView;
    }

    public ClashesFakeDoorView(Context context) {
       super(context);
       this.setupSubviews(context);
    }

    public ClashesFakeDoorView(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.setupSubviews(context);
    }
}
