/*
 * Builds static lists of process names that should not be killed, by asking PackageManager which
 * components respond to a set of system intents. Receivers for time and date intents go to
 * listtime; launcher, shortcut, SMS, outgoing call and other system broadcast receivers, plus
 * activities handling ACTION_CALL, go to listmain; app widget update receivers plus all of
 * listtime go to listappwidget. The process name of each match is then copied into listmainvalue
 * and listappwidgetvalue. initprocess must run before any of these static fields is read, since
 * they stay null until then, and each call replaces them.
 */
package com.sollanix.smartoptimize.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ImportantProcessUtil { 
	/**
	 * Holds the same action as Intent.ACTION_TIME_CHANGED, which is also queried on its own below,
	 * so matching receivers enter listtime twice.
	 */
	private static final String timeaction=Intent.ACTION_TIME_CHANGED;
	private static final String smsaction="android.provider.Telephony.SMS_RECEIVED";
	private static final String goingcallaction="android.intent.action.NEW_OUTGOING_CALL";
	private static final String shortcutaction="com.android.launcher.action.UNINSTALL_SHORTCUT";
	private static final String appwidget="android.appwidget.action.APPWIDGET_UPDATE";
	/**
	 * The PackageManager query flags passed on every lookup below.
	 */
	private static final int flags=PackageManager.GET_DISABLED_COMPONENTS;
	public List<String> importantwidget;
	
	
	//重要进程对象
	public static List<ResolveInfo> listmain;
	public static List<ResolveInfo> listtime;
	public static List<ResolveInfo> listappwidget;
	public static List<String> listmainvalue;
	public static List<String> listappwidgetvalue;
	
	
	/**初始化重要进程，有些系统进程不要杀**/
	public static void initprocess(Context c){
		PackageManager pm = c.getApplicationContext().getPackageManager();
		Intent intenttime = new Intent(Intent.ACTION_TIMEZONE_CHANGED);
		listtime=new ArrayList<ResolveInfo>();
		// The empty list made above is replaced by the list PackageManager returns, and the later
		// addAll calls append to that returned list.
		listtime = pm.queryBroadcastReceivers(intenttime, flags);
		Intent i = new Intent(timeaction);
		listtime.addAll(pm.queryBroadcastReceivers(i, flags));

		i = new Intent(Intent.ACTION_TIME_TICK);//当前时间改变时进行对应收听
		listtime.addAll(pm.queryBroadcastReceivers(i, flags));

		i = new Intent(Intent.ACTION_TIME_CHANGED);//时间被设置
		listtime.addAll(pm.queryBroadcastReceivers(i, flags));
		
		i = new Intent(Intent.ACTION_DATE_CHANGED);//日期改变
		listtime.addAll(pm.queryBroadcastReceivers(i, flags));

		listmain=new ArrayList<ResolveInfo>();
		Intent appbroadcast = new Intent(Intent.ACTION_MAIN);
		appbroadcast.addCategory(Intent.CATEGORY_LAUNCHER);
		listmain = pm.queryBroadcastReceivers(appbroadcast, flags);
		
		appbroadcast = new Intent(shortcutaction);
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));


		appbroadcast = new Intent(smsaction);
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));

		appbroadcast = new Intent(goingcallaction);
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.WALLPAPER_CHANGED");//用户选择了新的壁纸
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.ACTION_POWER_CONNECTED");//接通电源线
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.PROVIDER_CHANGED");//某个程序内容有改动
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.ACTION_SHUTDOWN");//关机
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.GTALK_CONNECTED");//登录GTALK
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.SCREEN_OFF");//关闭屏幕
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.INPUT_METHOD_CHANGED");//输入法改变广播
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.PACKAGE_DATA_CLEARED");//用户清除了某个程序的数据
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		appbroadcast = new Intent("android.intent.action.REBOOT");//系统重启
		listmain.addAll(pm.queryBroadcastReceivers(appbroadcast, flags));
		
		// Uses queryIntentActivities, so activities that handle ACTION_CALL count as important
		// alongside the broadcast receivers.
		Intent intentcall = new Intent(Intent.ACTION_CALL);
		listmain.addAll(pm.queryIntentActivities(intentcall, flags));
		
		listappwidget=new ArrayList<ResolveInfo>();
		Intent appbroadcast_widget = new Intent(appwidget);
		listappwidget = pm.queryBroadcastReceivers(appbroadcast_widget, flags);
		// Done after listtime is complete, so every time and date receiver's process also lands in
		// listappwidgetvalue; nothing is deduplicated.
		listappwidget.addAll(listtime);  //监听时间的程序也归入widget列表
		
		
		listmainvalue=new ArrayList<String>();
		listappwidgetvalue=new ArrayList<String>();
		// One entry per ResolveInfo, so a process matched by several intents appears several
		// times; activityInfo is read for the ACTION_CALL activities as well as for receivers.
		for(int i1=0;i1<listmain.size();i1++){
			listmainvalue.add(listmain.get(i1).activityInfo.processName);	
		}
		for(int i1=0;i1<listappwidget.size();i1++){
			listappwidgetvalue.add(listappwidget.get(i1).activityInfo.processName);
		}
	}
}
