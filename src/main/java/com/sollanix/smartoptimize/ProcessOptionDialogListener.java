/*
 * Handles option dialog clicks for ProcessManagerActivity.currentPackage. Item 0 opens the app's
 * settings, item 1 adds the package to the protect list, and item 2 kills it and refreshes; other
 * indexes are ignored. Only item 1 differs from ProcessOptionDialogAltListener.
 */
package com.sollanix.smartoptimize;

import android.content.DialogInterface;

class ProcessOptionDialogListener implements DialogInterface.OnClickListener{

	final ProcessManagerActivity activity;
	
	ProcessOptionDialogListener(ProcessManagerActivity activity){this.activity = activity;}
	
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
            case 0: {
            	activity.openAppSettings(ProcessManagerActivity.currentPackage);
                break;
            }
            case 1: {
                activity.addToProtectList(ProcessManagerActivity.currentPackage);
                break;
            }
            case 2:{
            	activity.killProcessAndRefresh(ProcessManagerActivity.currentPackage);
            	break;
            }
        }
	}

}
