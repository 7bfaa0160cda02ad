/*
 * Runs on a worker thread only to post a RefreshTask 3000 ms later. The Handler is built in the
 * constructor, so the task runs on the thread that constructed this object.
 */
package com.sollanix.smartoptimize.view;

import android.os.Handler;

class  RefreshScheduler implements Runnable {
	
	final  SystemOptimizeView  owner ;
  	final  Handler  handler ;
  	final  Runnable   refreshTask ;
  	
  	RefreshScheduler( SystemOptimizeView  owner ){
    	this.owner = owner ;
     	handler = new  Handler();
     	refreshTask =  new RefreshTask(this) ;
  	}

  	@Override
  	public void run() {
    	handler.postDelayed( refreshTask, 3000);
  	}
 }
