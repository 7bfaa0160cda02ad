package com.sollanix.smartoptimize;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollanix.smartoptimize.clean.CacheCleaner;
import com.sollanix.smartoptimize.model.ScanResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * One-tap optimize progress screen: stops the checked, unprotected background processes, clears
 * the apps' caches, shows each stage and the result, then closes itself.
 */
public class OptimizeProgressActivity extends Activity {

	static ActivityManager.MemoryInfo memoryInfo;
	ActivityManager activityManager;
	TextView resultText;
	View loadingView;
	ProgressBar progressBar;
	View cachePanel;
	TextView cacheText;
	String currentProcess;
	String currentCache;
	long memoryBefore, memoryAfter;
	int killedCount;
	int cacheCount;
	long cacheSize;
	DecimalFormat decimalFormat = new DecimalFormat("0.00");
	List<ScanResult> processList = new ArrayList<ScanResult>();
	List<String> cachePackages = new ArrayList<String>();
	Handler handler;
	Timer statusTimer = new Timer();
	Timer optimizeTimer = new Timer();
	ProcessManagerActivity processKiller = new ProcessManagerActivity();
	CacheCleaner cacheCleaner = new CacheCleaner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimize_progress);
		resultText = (TextView) findViewById(R.id.optimize_result);
		loadingView = findViewById(R.id.optimize_loading);
		progressBar = (ProgressBar) findViewById(R.id.optimize_progress);
		cachePanel = findViewById(R.id.optimize_cache_panel);
		cacheText = (TextView) findViewById(R.id.optimize_cache_text);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Kept in a static field, so a new instance of this screen replaces the last one's.
		memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Free memory in bytes before anything is stopped or cleaned.
		memoryBefore = memoryInfo.availMem;
		// Made on the main thread before the scan thread starts.
		handler = new OptimizeProgressHandler(this);
		// The cache sizes arrive through callbacks on the main thread, so the scan waits for them on
		// its own thread.
		new Thread(new OptimizeScanRunnable(this)).start();
	}
}
