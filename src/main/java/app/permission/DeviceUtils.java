/*
 * Static helpers that ask the system whether the screen is interactive and which activities match
 * a fixed category and action.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;

import app.ads.StringCipher;

import java.util.List;

public final class DeviceUtils {

    public static final DeviceUtils INSTANCE = new DeviceUtils();

    public static final boolean isScreenInteractive(Context context) {
        // A missing service, or one of an unexpected type, counts as a non-interactive screen
        // instead of throwing.
        Object systemService = context.getSystemService(StringCipher.decrypt(""));
        if (!(systemService instanceof PowerManager)) {
            systemService = null;
        }
        PowerManager powerManager = (PowerManager) systemService;
        if (powerManager == null) {
            return false;
        }
        return powerManager.isInteractive();
    }

    public static List<ResolveInfo> queryLauncherActivities(Context context, String ignored) {
        // The intent has no target, so matching activities from every installed package are
        // returned.
        Intent intent = new Intent();
        intent.addCategory(StringCipher.decrypt(""));
        intent.setAction(StringCipher.decrypt(""));
        return context.getPackageManager().queryIntentActivities(intent, 8192);
    }
}
