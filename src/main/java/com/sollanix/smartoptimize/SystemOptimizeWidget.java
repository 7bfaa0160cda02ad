/*
 * Home-screen widget whose button image follows the saved skin and whose taps are sent as a
 * broadcast action. onUpdate builds the click broadcast and the image for each widget ID.
 * onReceive turns that click action into a launch of OptimizeProgressActivity in a new task, and
 * then passes every intent on to the base class, which dispatches the standard widget callbacks.
 */
package com.sollanix.smartoptimize;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public class SystemOptimizeWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent intent = new Intent("systemoptimize_nomal.widget.click");
		// Request code 0 and no flags give the same PendingIntent for the same action on every
		// update.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		SharedPreferences prefs = context.getSharedPreferences("com.sollanix.smartoptimize",
				Context.MODE_PRIVATE);
		// With no saved skin, index 0 is used; SkinResources maps the index to the button
		// drawable.
		int skinNo = prefs.getInt("skinNo", 0);
		int currIcon = SkinResources.getWidgetButton(skinNo);
		remoteViews.setInt(R.id.btn_widget, "setImageResource", currIcon);
		remoteViews.setOnClickPendingIntent(R.id.btn_widget, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("systemoptimize_nomal.widget.click")) {
			Intent optimizeIntent = new Intent(context, OptimizeProgressActivity.class);
			// A new-task flag is required because the activity is started from a receiver context
			// rather than from an activity.
			optimizeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(optimizeIntent);
		} 
		super.onReceive(context, intent);
	}
}
