/*
 * Applies the skin shown in the pager when it differs from the current one. It saves the skin as
 * skinNo, disables the apply button and asks the widget to update by broadcast, then restarts
 * MainActivity and finishes this screen.
 */
package com.sollanix.smartoptimize;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class SkinApplyClickListener implements View.OnClickListener{

	final SkinActivity activity;
	
	SkinApplyClickListener(SkinActivity activity){this.activity = activity;}
	
	public void onClick(View v) {	
		if (SkinActivity.shownSkin != SkinActivity.currentSkin) {
			SkinActivity.currentSkin = SkinActivity.shownSkin;
	        // commit writes synchronously, so the saved skinNo is in place before MainActivity
	        // starts.
	        activity.prefs.edit().putInt("skinNo", SkinActivity.shownSkin).commit();
			activity.applyButton.setEnabled(false);
			Intent updateIntent = new Intent(activity, UpdateWidgetBroadCast.class);
			activity.sendBroadcast(updateIntent);
			Intent intent = new Intent(activity, MainActivity.class);
			intent.putExtra("notView", false);
			activity.startActivity(intent);
			activity.finish();
			Toast.makeText(activity, R.string.dezin_ok, Toast.LENGTH_SHORT).show();
		}
	}

}
