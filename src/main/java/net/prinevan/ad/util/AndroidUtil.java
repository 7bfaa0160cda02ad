package net.prinevan.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on the device: granted permissions and installed packages.
 */
public class AndroidUtil {

    /**
     * True when this app (or the caller it serves) holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The same check as hasPermission under another name.
     */
    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0: only whether the package exists matters; NameNotFoundException means it is
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
