/*
 * Reads the theme colour chosen in preferences and draws a copy of a bundled icon tinted with it.
 * getThemeColor returns -1 when no usable theme is stored. createTintedIcon treats -1 as "return
 * the icon untinted", so the output of the first can be passed straight to the second.
 */
package app.applocker.android.ui.common.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import androidx.preference.PreferenceManager;
import androidx.core.content.ContextCompat;

import app.ads.StringCipher;

import java.util.ArrayList;

public final class IconHelper {
    public static final IconHelper INSTANCE = new IconHelper();

    public static final int getThemeColor(Context context) {
        int theme = PreferenceManager.getDefaultSharedPreferences(context).getInt(StringCipher.decrypt(""), -1);
        ArrayList<Integer> list = new ArrayList<>();
        list.add(ContextCompat.getColor(context, 2131099887));
        list.add(ContextCompat.getColor(context, 2131099890));
        list.add(ContextCompat.getColor(context, 2131099891));
        list.add(ContextCompat.getColor(context, 2131099892));
        list.add(ContextCompat.getColor(context, 2131099893));
        list.add(ContextCompat.getColor(context, 2131099894));
        list.add(ContextCompat.getColor(context, 2131099895));
        list.add(ContextCompat.getColor(context, 2131099896));
        list.add(ContextCompat.getColor(context, 2131099897));
        list.add(ContextCompat.getColor(context, 2131099888));
        list.add(ContextCompat.getColor(context, 2131099889));
        // The stored index must be between 1 and 10, since the list holds 11 colours. The default
        // -1, the value 0 and anything 11 or above all give -1, so the first colour added is never
        // returned. Example: a stored 3 returns the fourth colour added, the one from 2131099892.
        if (theme <= 0 || theme >= list.size()) {
            return -1;
        } else {
            return list.get(theme);
        }
    }

    public static final Bitmap createTintedIcon(Context context, int color) {
        Bitmap bPlusPicture = BitmapFactory.decodeResource(context.getResources(), 2131230829);
        // -1 is the sentinel from getThemeColor and returns the decoded icon as it is.
        if (color == -1) {
            return bPlusPicture;
        } else {
            boolean z = true;
            PorterDuff.Mode mod = null;
            // 8 & 8 is never zero, so the mode is always SRC_ATOP. That paints the colour only
            // where the icon has pixels, keeping its alpha shape.
            if ((8 & 8) != 0) {
                mod = PorterDuff.Mode.SRC_ATOP;
            }
            try {
                Bitmap out = Bitmap.createBitmap(bPlusPicture.getWidth(), bPlusPicture.getHeight(), bPlusPicture.getConfig());
                Canvas canvessss = new Canvas(out);
                // Flag 7 combines ANTI_ALIAS, FILTER_BITMAP and DITHER (1 + 2 + 4).
                Paint pp = new Paint(7);
                pp.setColorFilter(new PorterDuffColorFilter(color, mod));
                canvessss.drawBitmap(bPlusPicture, 0.0f, 0.0f, pp);
                // 8 & 4 is zero, so z stays true and the source bitmap is recycled. The caller
                // receives only the new bitmap.
                if ((8 & 4) != 0) {
                    z = false;
                }
                if (z) {
                    bPlusPicture.recycle();
                }
                return out;
            } catch (Throwable th) {
                // If creating or drawing the copy throws, the decoded source bitmap is returned
                // instead.
                return bPlusPicture;
            }
        }
    }
}
