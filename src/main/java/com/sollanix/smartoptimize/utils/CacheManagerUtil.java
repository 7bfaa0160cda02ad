/*
 * Measures and frees app cache through PackageManager methods reached by reflection, and records
 * each clean in the clean-data table. getcachesizebypkg turns the asynchronous size callback into
 * a blocking call with a one-count latch, and gettotalcachesize repeats it for every installed
 * application. cleanallappcache asks the system to free about the data partition's full size, then
 * clears browser history, searches and suggestions.
 */
package com.sollanix.smartoptimize.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.provider.Browser;
import android.provider.SearchRecentSuggestions;

import com.sollanix.smartoptimize.db.DataBaseHelper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**缓存工具类**/
public class CacheManagerUtil {
	private PackageManager packagemanager;
	/**
	 * Shared by every call on this instance and written from the callback thread, so calls on one
	 * instance must not overlap.
	 */
	private long cachesize=0;
	private long totalcachesize=0;
	private CountDownLatch countdownlatch; //多线程同步类
	private static DataBaseHelper dbHelper;//数据库帮助类对象
	private static SQLiteDatabase db;//数据库对象
	
	/**获取某个程序的缓存数据**/
	public long getcachesizebypkg(Context context,final String packagename)  {
		// A fresh latch per call; await below has no timeout, so the method waits until the
		// observer reports.
		countdownlatch=new CountDownLatch(1);
		cachesize=0;
		packagemanager=context.getPackageManager();
		try {
			Class<?>[] types=new Class[]{String.class,IPackageStatsObserver.class};
			// The method is looked up by reflection, so any lookup or invoke failure lands in the
			// catch and 0 is returned.
			Method getpackagesizeinfo=packagemanager.getClass().getMethod("getPackageSizeInfo", types);
			getpackagesizeinfo.invoke(packagemanager,packagename,new IPackageStatsObserver.Stub() {
				@Override
				public void onGetStatsCompleted(PackageStats pstats, boolean bsuc)
						throws RemoteException {
					cachesize=pstats.cacheSize;
					countdownlatch.countDown();
				}
			});
			countdownlatch.await();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachesize;
	}
	
	/**获得总共缓存数据**/
	public long gettotalcachesize(Context context) {
		PackageManager packagemanager=context.getPackageManager();
		List<ApplicationInfo> listapplicationinfo=packagemanager.getInstalledApplications(0);
		int size=listapplicationinfo.size();
		totalcachesize=0;
		// Each call blocks until that package's stats arrive, so the total is gathered one package
		// at a time; a package whose lookup fails adds 0.
		for(int i=0;i<size;i++){
	        totalcachesize+= getcachesizebypkg(context,listapplicationinfo.get(i).packageName);
		}
		return totalcachesize;
	}
	
	/**清除所有程序缓存**/
	public void cleanallappcache(Context context){
	        packagemanager=context.getPackageManager();
	        try {
	        	Class<?>[] types=new Class[]{long.class,IPackageDataObserver.class};
				Method freestorageandnotify=packagemanager.getClass().getMethod("freeStorageAndNotify",types);
				// Asks to free the data partition's total size minus one byte, e.g. 8,000,000,000
				// becomes 7,999,999,999; the observer ignores the result and the method does not
				// wait for it.
				freestorageandnotify.invoke(packagemanager,getEnvironmentSize()-1,new IPackageDataObserver.Stub() {
					@Override
					public void onRemoveCompleted(String packagename,boolean bsuc) throws RemoteException {
						
					}
				});

				// Sits in the same try, so if the reflective call throws, the browser clearing
				// steps are skipped.
				Browser.clearHistory(context.getContentResolver());//清除浏览器历史纪录
				Browser.clearSearches(context.getContentResolver());//清浏览器搜索历史
				SearchRecentSuggestions sea = new SearchRecentSuggestions(context,"browser", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES); //清浏览器中地址文本框内容
				sea.clearHistory(); 
	        } catch (Exception e) {
				e.printStackTrace();
			} 
	 }
	
 	private static long getEnvironmentSize(){
		long freesize = 0;
	    File file=Environment.getDataDirectory();
	    StatFs stat=null;
	    long BSize=0;
	    if(null!=file){
	    	stat=new StatFs(file.getPath());
	    	BSize=stat.getBlockSize();
	    	// Multiplied as long, e.g. 2,000,000 blocks of 4096 bytes give 8,192,000,000, beyond
	    	// int range.
	    	freesize=(long)stat.getBlockCount()*BSize;
	    }
		return freesize;
	 }
	
	 /**存储每次清理数据**/
	 public synchronized static void autoSaveData(Context context,long result){
		    dbHelper=new DataBaseHelper(context,DataBaseHelper.DB_NAME,null,DataBaseHelper.VERSION);
			db=dbHelper.getWritableDatabase();
			
			try {
				// Zero or negative results are not recorded; the date is stored as epoch
				// milliseconds.
				if (result > 0) {
					ContentValues contentValue=new ContentValues();//ContentValues（内容值）与Hashtable类似，都是存储key/value对
					contentValue.put("cleansize", result);
					contentValue.put("cleandate", System.currentTimeMillis());
					db.insert(dbHelper.TB_CLEANDATA, null, contentValue);
					contentValue.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				dbHelper.close();
				db.close();
			}
	}
}
