/*
 * Receiver that, on any broadcast it gets, redraws every SystemOptimizeWidget instance with the
 * button image for the saved skin and a fresh click broadcast. It updates by component name, so it
 * needs no widget IDs.
 */
package com.sollanix.smartoptimize;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

public class UpdateWidgetBroadCast extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Uses the same action string as SystemOptimizeWidget, so taps on the redrawn button
		// produce the click action that its onReceive checks for.
		Intent clickIntent = new Intent("systemoptimize_nomal.widget.click");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, 0);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		SharedPreferences prefs = context.getSharedPreferences("com.sollanix.smartoptimize",
				Context.MODE_PRIVATE);
		int skinNo = prefs.getInt("skinNo", 0);
		// Skins 0 to 11 each map to their own button drawable. Any other stored value falls back
		// to the default drawable, the same one skin 0 uses, and an unset preference reads as 0.
		switch (skinNo) {
		case 0:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget);
			break;
		case 1:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_1);
			break;
		case 2:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_2);
			break;
		case 3:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_3);
			break;
		case 4:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_4);
			break;
		case 5:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_5);
			break;
		case 6:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_6);
			break;
		case 7:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_7);
			break;
		case 8:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_8);
			break;
		case 9:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_9);
			break;
		case 10:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_10);
			break;
		case 11:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget_11);
			break;
		default:
			remoteViews.setInt(R.id.btn_widget, "setImageResource",
					R.drawable.btn_widget);
			break;
		}
		remoteViews.setOnClickPendingIntent(R.id.btn_widget, pendingIntent);
		ComponentName componentName = new ComponentName(context,
				SystemOptimizeWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Replaces the whole RemoteViews of every widget belonging to that provider, which is why
		// the click intent is set again here along with the image.
		manager.updateAppWidget(componentName, remoteViews);
	}
}
