/*
 * Concrete active view that inflates its own layout and fills a text view from a format string
 * that takes an app label. It exposes a text view as the touch area and a SafeImageView as the
 * hint. The text first uses a fixed string resource as the label and is replaced once setUnlockPkg
 * resolves a package's label.
 */
package app.applocker.android.ui.lock.widget.fack;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.applocker.base.base.widget.common.SafeImageView;

import java.util.HashMap;

public final class ClashesFakeActiveView extends BaseFakeActiveView {
    public HashMap viewCache;

    @Override
    public void setUnlockPkg(String pkg) {
       Context context = this.getContext();
       String label = "";
       try {
          // Prefers the package's own label resource, read from that package's resources. When
          // labelRes is 0, it asks the package manager for the label instead.
          ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
          Resources resources = context.getPackageManager().getResourcesForApplication(pkg);
          int res = appInfo.labelRes;
          if(res == 0){
             label = context.getPackageManager().getApplicationLabel(appInfo).toString();
          } else {
             label = resources.getString(res);
          }
       } catch (Exception e) {
          // An unknown package keeps the empty label.
       }

       ((TextView)this.findCachedView(2131297073)).setText((CharSequence)this.getContext().getString(2131755109, new Object[]{label}));
    }

    private void setupSubviews(Context context) {
       // Runs after the base constructor, so the hint handler already exists when the layout is
       // inflated.
       LayoutInflater.from(context).inflate(2131493091, this, true);
       ((TextView)this.findCachedView(2131297073)).setText((CharSequence)context.getString(2131755109, new Object[]{context.getString(2131755057)}));
    }

    /**
     * A separate lazy cache. A null lookup result is stored but searched again on the next call.
     */
    public View findCachedView(int id) {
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
    public View getTouchAreaView() {
       // The cast throws ClassCastException if the view with this id is not a TextView.
       TextView touchArea = (TextView)this.findCachedView(2131297066);
        return touchArea;
    }

    @Override
    public View getTouchHintView() {
       SafeImageView hintView = (SafeImageView)this.findCachedView(2131296616);
        return hintView;
    }

    public ClashesFakeActiveView(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.setupSubviews(context);
    }
}
