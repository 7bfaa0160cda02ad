/*
 * Runs a scheduled cache clean when the current minute matches the saved clean time and the saved
 * frequency allows today. On each broadcast it checks the auto-clean switch, then reads the clean
 * time and frequency code from private preferences, builds an hour-and-minute text for now, and
 * compares the two. On a match it measures the total cache size, records that size, posts a
 * notification that opens CleanDataActivity, sets the static autoCleaned flag and then frees
 * storage. Each run overwrites the static notificationManager, which any other code reading it
 * shares.
 */
package com.sollanix.smartoptimize;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Formatter;

import com.sollanix.smartoptimize.clean.CacheCleaner;
import com.sollanix.smartoptimize.clean.SettingsStore;
import com.sollanix.smartoptimize.clean.SystemInfo;

import java.util.Calendar;

public class AutoCleanReceiver extends BroadcastReceiver {

	public static NotificationManager notificationManager;
	/**
	 * Every clean sets this to true and nothing here sets it back, so it stays true until the
	 * process ends.
	 */
	public static boolean autoCleaned = false;
	/**
	 * These fields are filled anew on every onReceive and only carry values between the steps of
	 * that one call.
	 */
	private SharedPreferences preferences;
	private Calendar calendar;
	private long currentTime;
	private String currentTimeText, cleanTime;
	private CacheCleaner cacheCleaner;
	private SystemInfo notificationHelper;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Auto clean switched off in Settings: the running service's ticks do nothing.
		if (!new SettingsStore(context).isAutoClean()) {
			return;
		}
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		cacheCleaner = new CacheCleaner();
		notificationHelper = new SystemInfo();
		preferences = context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE);
		calendar = Calendar.getInstance();
		currentTime = System.currentTimeMillis();
		calendar.setTimeInMillis(currentTime);
		// Minutes are zero-padded but hours are not, so 9:05 gives "9:05" and 21:30 gives "21:30";
		// a saved clean time only matches if it uses the same form, as the default "9:00" does.
		if (calendar.get(Calendar.MINUTE) < 10) {
			currentTimeText = calendar.get(Calendar.HOUR_OF_DAY) + ":0"
					+ calendar.get(Calendar.MINUTE);
		} else {
			currentTimeText = calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE);
		}
		cleanTime = preferences.getString("clean_time", "9:00");

		// The frequency is stored as a string code, with "2" when none is saved; each code is
		// tested in its own if, so exactly one branch can run for a given value.
		if (preferences.getString("clean_frequency", String.valueOf(2)).equals(
				String.valueOf(1))) {
			// twice a day: also clean twelve hours away from the configured time
			int cleanTimeLength = cleanTime.length();
			// Stays empty if the saved time has no colon, and currentTimeText is never empty, so
			// then only the saved time itself can match.
			String cleanTimeAltText = "";
			for (int i = 0; i < cleanTimeLength; i++) {
				if (cleanTime.substring(i, i + 1).equals(":")) {
					// Takes the hour before the colon; a non-numeric hour makes parseInt throw
					// NumberFormatException out of onReceive.
					int hour = Integer.parseInt(cleanTime.substring(0, i));
					String minute = cleanTime
							.substring(i + 1, cleanTimeLength);
					// Shifts by twelve hours, so "9:00" gives "21:00", "21:30" gives "9:30", and
					// "12:00" gives "0:00", which matches the unpadded hour of currentTimeText
					// just after midnight.
					if (hour < 12) {
						cleanTimeAltText = (hour + 12) + ":" + minute;
					} else {
						cleanTimeAltText = (hour - 12) + ":" + minute;
					}
				}
			}
			// Matching is on the exact minute text, so a clean happens only when a broadcast
			// arrives during that minute, and each broadcast within that minute cleans again.
			if (currentTimeText.equals(cleanTime)
					|| currentTimeText.equals(cleanTimeAltText)) {
				// The size is measured before freeStorage so that the notification and the
				// recorded size show what was cleared, not what is left.
				long selectedSize = cacheCleaner.getTotalCacheSize(context);
				CacheCleaner.recordCleanedSize(context, selectedSize);
				notificationHelper.showNotification(context,
						notificationManager, new Intent(context,
								CleanDataActivity.class), context.getResources()
								.getString(R.string.optimizenotify), context
								.getResources()
								.getString(R.string.cachemanager), String
								.format(context.getResources().getString(
										R.string.autocleannotification),
										Formatter.formatFileSize(context,
												selectedSize)),
						R.drawable.cache, R.drawable.icon);
				autoCleaned = true;
				cacheCleaner.freeStorage(context);
			}
		}
		if (preferences.getString("clean_frequency", String.valueOf(2)).equals(
				String.valueOf(2))) {
			if (currentTimeText.equals(cleanTime)) {
				long selectedSize = cacheCleaner.getTotalCacheSize(context);
				CacheCleaner.recordCleanedSize(context, selectedSize);
				notificationHelper.showNotification(context,
						notificationManager, new Intent(context,
								CleanDataActivity.class), context.getResources()
								.getString(R.string.optimizenotify), context
								.getResources()
								.getString(R.string.cachemanager), String
								.format(context.getResources().getString(
										R.string.autocleannotification),
										Formatter.formatFileSize(context,
												selectedSize)),
						R.drawable.cache, R.drawable.icon);
				autoCleaned = true;
				cacheCleaner.freeStorage(context);
			}
		}
		if (preferences.getString("clean_frequency", String.valueOf(2)).equals(
				String.valueOf(3))) {
			// Cleans only on days whose day-of-year is even, for example day 42 but not day 43.
			if (calendar.get(Calendar.DAY_OF_YEAR) % 2 == 0) {
				if (currentTimeText.equals(cleanTime)) {
					long selectedSize = cacheCleaner.getTotalCacheSize(context);
					CacheCleaner.recordCleanedSize(context, selectedSize);
					notificationHelper.showNotification(context,
							notificationManager, new Intent(context,
									CleanDataActivity.class), context
									.getResources().getString(
											R.string.optimizenotify), context
									.getResources().getString(
											R.string.cachemanager), String
									.format(context.getResources().getString(
											R.string.autocleannotification),
											Formatter.formatFileSize(context,
													selectedSize)),
							R.drawable.cache, R.drawable.icon);
					autoCleaned = true;
					cacheCleaner.freeStorage(context);
				}
			}
		}
		if (preferences.getString("clean_frequency", String.valueOf(2)).equals(
				String.valueOf(4))) {
			// Cleans only on days whose day-of-year is divisible by three, for example days 3, 6
			// and 9.
			if (calendar.get(Calendar.DAY_OF_YEAR) % 3 == 0) {
				if (currentTimeText.equals(cleanTime)) {
					long selectedSize = cacheCleaner.getTotalCacheSize(context);
					CacheCleaner.recordCleanedSize(context, selectedSize);
					notificationHelper.showNotification(context,
							notificationManager, new Intent(context,
									CleanDataActivity.class), context
									.getResources().getString(
											R.string.optimizenotify), context
									.getResources().getString(
											R.string.cachemanager), String
									.format(context.getResources().getString(
											R.string.autocleannotification),
											Formatter.formatFileSize(context,
													selectedSize)),
							R.drawable.cache, R.drawable.icon);
					autoCleaned = true;
					cacheCleaner.freeStorage(context);
				}
			}
		}
		if (preferences.getString("clean_frequency", String.valueOf(2)).equals(
				String.valueOf(5))) {
			// Cleans only on days whose day-of-year is divisible by seven, for example days 7, 14
			// and 21.
			if (calendar.get(Calendar.DAY_OF_YEAR) % 7 == 0) {
				if (currentTimeText.equals(cleanTime)) {
					long selectedSize = cacheCleaner.getTotalCacheSize(context);
					CacheCleaner.recordCleanedSize(context, selectedSize);
					notificationHelper.showNotification(context,
							notificationManager, new Intent(context,
									CleanDataActivity.class), context
									.getResources().getString(
											R.string.optimizenotify), context
									.getResources().getString(
											R.string.cachemanager), String
									.format(context.getResources().getString(
											R.string.autocleannotification),
											Formatter.formatFileSize(context,
													selectedSize)),
							R.drawable.cache, R.drawable.icon);
					autoCleaned = true;
					cacheCleaner.freeStorage(context);
				}
			}
		}
	}

}
