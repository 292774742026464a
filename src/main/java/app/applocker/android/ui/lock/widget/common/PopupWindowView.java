/*
 * A frame layout that acts as a modal popup. On construction it takes focus, listens for keys and
 * consumes every touch through one shared TouchBlocker. Releasing the back key invokes
 * funClickBack with this view and reports the key as handled. Child lookups go through a lazily
 * created id-to-view map that overrides the base layout's getCachedView.
 */
package app.applocker.android.ui.lock.widget.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.applocker.base.base.widget.common.BaseFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public class PopupWindowView extends BaseFrameLayout implements View.OnKeyListener {
    public HashMap viewCache;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
       // A back ACTION_DOWN takes the false branch, so only the release triggers the callback.
       if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
          Function1<? super PopupWindowView, Unit> clickBack = this.funClickBack;
          if (clickBack != null) {
             clickBack.invoke(this);
          }

          // Returns true even when funClickBack is null, so the back release is consumed and not
          // passed on.
          return true;
       } else{
         return false;
       }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupViews() {
       // The view is made focusable in touch mode before requestFocus, because a view that can't
       // take focus gets no key events and the back listener would never fire.
       this.setFocusableInTouchMode(true);
       this.requestFocus();
       this.setOnKeyListener((View.OnKeyListener)this);
       this.setOnTouchListener((View.OnTouchListener)PopupWindowView.TouchBlocker.INSTANCE);
    }

    public final Function1<? super PopupWindowView, Unit> getFunClickBack() {
       return this.funClickBack;
    }

    public final void setFunClickBack(Function1<? super PopupWindowView, Unit> funClickBack) {
       this.funClickBack = funClickBack;
    }

    /**
     * May be null. onKey checks it before invoking.
     */
    public Function1<? super PopupWindowView, Unit> funClickBack;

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

    public PopupWindowView(Context context) {
       super(context);
       this.setupViews();
    }

    // Consumes every touch so nothing behind the popup receives it.
    public static final class TouchBlocker implements View.OnTouchListener {
       public static final PopupWindowView.TouchBlocker INSTANCE = new PopupWindowView.TouchBlocker();

       @Override
       public final boolean onTouch(View view, MotionEvent event) {
          return true;
       }
    }
}
