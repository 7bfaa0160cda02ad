/*
 * Reads storage figures through StatFs and posts status-bar notifications. Each storage method
 * returns byte counts computed as block size times block count, and SystemOptimizeView later
 * shifts the data figures down to kilobytes.
 */
package com.sollanix.smartoptimize.clean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SystemInfo {

	public SystemInfo(){}

	/**
	 * Builds the notification with the given icon and a ticker stamped with the current time, and
	 * wraps the intent so tapping opens it. It then posts it under id; posting again with the same
	 * id replaces the earlier one, so the view keeps a single low-memory alert.
	 */
	public void showNotification(Context context,NotificationManager notificationManager,Intent intent,String tickerText,String title,String text,int id,int icon) {

		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

		notification.setLatestEventInfo(context, title, text, pendingIntent);

		notificationManager.notify(id, notification);
		
	}
	
	/**
	 * Returns {total, available} bytes of the data partition: index 0 comes from getDataTotal, and
	 * index 1 is available blocks times block size, e.g. 1000 blocks of 4096 bytes give 4096000.
	 */
	public long[] getDataSpace()
	{
		long[] info = new long[2];
		info[0] = getDataTotal();
		File dataDir=Environment.getDataDirectory();  

		StatFs statFs=new StatFs(dataDir.getPath());
		long blockSize=statFs.getBlockSize();
		long blockCount=statFs.getAvailableBlocks();
		info[1] = blockCount*blockSize;
		return info;
	}
	
	public long getDataTotal()
	{
		File dataDir=Environment.getDataDirectory();  
		StatFs statFs=new StatFs(dataDir.getPath());
		long blockSize=statFs.getBlockSize();
		long blockCount=statFs.getBlockCount();	
		return blockSize*blockCount;
	}
	
	/**
	 * Returns {total, available} bytes of external storage, or {0, 0} when the state is not
	 * mounted because a new long array starts zeroed; callers test index 0 for zero.
	 */
	public long[] getExternalStorage()
	{
		long[] info = new long[2];
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){  
			File sdcardDir=Environment.getExternalStorageDirectory();  
			StatFs sf=new StatFs(sdcardDir.getPath());
			long blockSize=sf.getBlockSize();
			long blockCount=sf.getBlockCount();
			long availCount=sf.getAvailableBlocks();
			info[0] = blockCount*blockSize;
			info[1] = availCount*blockSize;
		}
		return info;
	}
}
