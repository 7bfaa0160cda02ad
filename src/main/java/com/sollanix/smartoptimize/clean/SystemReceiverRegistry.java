/*
 * Collects components registered for time, system-event and widget broadcasts through the package
 * manager, and keeps the names of the processes that host them in public static lists.
 * initReceiverLists fills every list, replacing earlier contents. It must run before
 * KillJudge.shouldKill reads widgetProcessNames, which holds the processes of widget and time
 * receivers. Each query also includes disabled components, and names are not deduplicated.
 */
package com.sollanix.smartoptimize.clean;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemReceiverRegistry {
    /**
     * Each list is null until initReceiverLists runs. Receiver lists hold ResolveInfo objects, and
     * name lists hold process name strings.
     */
    public static List timeReceivers;
    public static List systemReceivers;
    public static List systemProcessNames;
    /**
     * Ends up with APPWIDGET_UPDATE receivers followed by all time receivers.
     */
    public static List widgetReceivers;
    public static List widgetProcessNames;

    /**
     * Runs each query synchronously in turn. Only the package manager of the given context's
     * application context is used.
     */
    public static void initReceiverLists(Context context) {
        int i = 0;

        // 获取应用上下文的PackageManager服务
        PackageManager pm = context.getApplicationContext().getPackageManager();

        // Init timeReceivers with time change related broadcast receivers
        Intent intent = new Intent("android.intent.action.TIMEZONE_CHANGED");
        timeReceivers = new ArrayList();
        // The list returned by the query replaces the empty one just created, and the later
        // queries append to that returned list.
        timeReceivers = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);

        intent = new Intent("android.intent.action.TIME_SET");
        timeReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.TIME_TICK");
        timeReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.TIME_SET");
        timeReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.DATE_CHANGED");
        timeReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        // Init systemReceivers with system event related receivers
        systemReceivers = new ArrayList();

        intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // As with timeReceivers, the returned list replaces the new empty list and receives the
        // later appends.
        systemReceivers = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);

        intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.NEW_OUTGOING_CALL");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.WALLPAPER_CHANGED");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.ACTION_POWER_CONNECTED");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.PROVIDER_CHANGED");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.ACTION_SHUTDOWN");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.GTALK_CONNECTED");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.SCREEN_OFF");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.INPUT_METHOD_CHANGED");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.PACKAGE_DATA_CLEARED");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.REBOOT");
        systemReceivers.addAll(pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS));

        intent = new Intent("android.intent.action.CALL");
        // CALL is resolved against activities rather than receivers. Those ResolveInfo entries
        // also carry activityInfo, so the process-name loop reads them the same way.
        systemReceivers.addAll(pm.queryIntentActivities(intent, PackageManager.GET_DISABLED_COMPONENTS));

        widgetReceivers = new ArrayList();
        intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
        widgetReceivers = pm.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
        // Adding time receivers puts their processes into widgetProcessNames as well, so KillJudge
        // refuses any package name equal to one of them.
        widgetReceivers.addAll(timeReceivers);

        //init systemProcessNames
        systemProcessNames = new ArrayList();
        widgetProcessNames = new ArrayList();

        //将systemReceivers中receivers所在的进程名添加到systemProcessNames中
        for (i = 0; i < systemReceivers.size(); i++) {
            // A name is added once per matching component, so a process hosting several matching
            // receivers appears several times; lookups with contains are unaffected.
            systemProcessNames.add(((ResolveInfo) systemReceivers.get(i)).activityInfo.processName);
        }
        for (i = 0; i < widgetReceivers.size(); i++) {
            widgetProcessNames.add(((ResolveInfo) widgetReceivers.get(i)).activityInfo.processName);
        }
    }
}
