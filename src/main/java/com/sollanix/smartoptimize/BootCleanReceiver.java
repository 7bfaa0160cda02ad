/*
 * Starts AutoCleanService when the broadcast arrives, unless the "auto_clean" flag in the
 * "bbmf_hyman" preferences has been saved as false.
 */
package com.sollanix.smartoptimize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootCleanReceiver extends BroadcastReceiver {

	private SharedPreferences prefs;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences("bbmf_hyman", Context.MODE_PRIVATE);
		//若设置为开机自启自动清理，则才启动服务
		if(prefs.getBoolean("auto_clean", true)){
			// A missing key reads as true, so the service starts by default.
			Intent serviceIntent = new Intent(context, AutoCleanService.class);
			context.startService(serviceIntent);
		}
	}

}
