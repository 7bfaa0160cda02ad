package com.sollanix.smartoptimize.clean;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Decides whether a package's process may be offered for killing.
 */
public class KillJudge {
    private static PackageManager packageManager;

    /**
     * Defaults to true. Any exception, including an unknown package, leaves the answer as
     * killable.
     */
    public static boolean shouldKill(final String packageName, Context context) {
        boolean shouldKill = true;

        // Get the PackageManager instance in the current application context
        KillJudge.packageManager = context.getApplicationContext().getPackageManager();

        try {
            // we can not kill the process having the cap "BIND_DEVICE_ADMIN"
            if (KillJudge.packageManager.checkPermission("android.permission.BIND_DEVICE_ADMIN",
                    KillJudge.packageManager.getApplicationInfo(packageName, PackageManager.GET_DISABLED_COMPONENTS).packageName)
                    == PackageManager.PERMISSION_GRANTED) {
                shouldKill = false;
            }

            // we can not kill the process having the cap "BIND_APPWIDGET"
            else if (KillJudge.packageManager.checkPermission("android.permission.BIND_APPWIDGET",
                    KillJudge.packageManager.getApplicationInfo(packageName, PackageManager.GET_DISABLED_COMPONENTS).packageName)
                    == PackageManager.PERMISSION_GRANTED) {
                shouldKill = false;
            }

            // we can not kill system processes
            else if (SystemProcessFilter.isSystemProcess(packageName)) {
                shouldKill = false;
            }

            // we can not kill processes hosting widget or time change receivers
            else if (SystemReceiverRegistry.widgetProcessNames.contains(packageName)) {
                shouldKill = false;
            }
        } catch (Exception e) {
            System.out.println("i have trouble when judgekill");
            e.printStackTrace();
        }
        return shouldKill;
    }
}
