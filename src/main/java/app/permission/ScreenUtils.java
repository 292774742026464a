/*
 * Picks a dialog width in pixels from the device's real screen size and density, with a fixed
 * width for mid-sized screens.
 */
package app.permission;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import app.ads.StringCipher;

public final class ScreenUtils {

    public static final int getDialogWidth(Context context) {
        int width;
        int height;
        // 16dp converted to pixels and rounded. At density 2.75 that gives 44 px.
        int margin = (int) ((16 * context.getResources().getDisplayMetrics().density) + 0.5f);
        Object systemService = context.getSystemService(StringCipher.decrypt(""));
        if (!(systemService instanceof WindowManager)) {
            systemService = null;
        }
        WindowManager windowManager = (WindowManager) systemService;
        // Without a window manager the display metrics are used, which may leave out system bars.
        if (windowManager != null) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            width = point.x;
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        Object systemService2 = context.getSystemService(StringCipher.decrypt(""));
        if (!(systemService2 instanceof WindowManager)) {
            systemService2 = null;
        }
        WindowManager windowManager2 = (WindowManager) systemService2;
        if (windowManager2 != null) {
            Point point2 = new Point();
            windowManager2.getDefaultDisplay().getRealSize(point2);
            height = point2.y;
        } else {
            height = context.getResources().getDisplayMetrics().heightPixels;
        }
        // The shorter side is used, so the result is the same in portrait and landscape.
        int min = Math.min(width, height);
        int available = min - (margin * 2);
        // Shorter screen side in dp
        int minDp = (int) Math.ceil((double) min / (double) context.getResources().getDisplayMetrics().density);
        // Example: a 1080 x 2340 screen at density 2.75 gives min 1080 and minDp 393, so the width
        // is 350dp, which is 963 px. A screen of 380dp or less gets the shorter side minus both
        // margins. Above 500dp it gets 70% of that value.
        if (minDp >= 381 && minDp <= 500) {
            return (int) ((350 * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
        if (minDp <= 500) {
            return available;
        }
        return (int) Math.ceil(available * 0.7d);
    }
}
