/*
 * Handles option dialog clicks for ProcessManagerActivity.currentPackage. Item 0 opens the app's
 * settings, item 1 removes the package from the protect list, and item 2 kills it and refreshes;
 * any other index does nothing.
 */
package com.sollanix.smartoptimize;

import android.content.DialogInterface;

class ProcessOptionDialogAltListener implements DialogInterface.OnClickListener{

	final ProcessManagerActivity activity;
	
	ProcessOptionDialogAltListener(ProcessManagerActivity activity){this.activity = activity;}
	
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
            case 0: {
            	activity.openAppSettings(ProcessManagerActivity.currentPackage);
                break;
            }
            case 1: {
                activity.removeFromProtectList(ProcessManagerActivity.currentPackage);
                break;
            }
            case 2:{
            	activity.killProcessAndRefresh(ProcessManagerActivity.currentPackage);
            	break;
            }
        }
	}

}
