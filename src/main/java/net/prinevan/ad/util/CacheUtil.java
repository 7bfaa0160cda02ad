/*
 * Caches downloaded ad files on external storage in one fixed folder, each named by the last path
 * segment of its URL without the extension. addCache writes on a background thread and returns at
 * once, while getFileDataByName reads synchronously, so a read right after an add can still miss.
 * Both do nothing when storage is not mounted or no name can be derived.
 */
package net.prinevan.ad.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 缓存数据
 */
public class CacheUtil {
	private static final String MENUEAD_CACHE_DIR = "/sdcard/adlayoutcache/";
	private static final String IMAGE_CACHE_DIR = "/sdcard/adlayoutcache/76811a6bc7bc5ed5/";
	
	public static void addCache(final String httpUrl, final byte[] fileDatas){
		// Nothing is written for a null URL or for null or empty data.
		if(httpUrl == null || fileDatas == null || fileDatas.length == 0){
			return;
		}
		Thread t = new Thread(){
			public void run(){
				try {
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断sd卡是否存在				 		
						String fileName = fixHttpToFileName(httpUrl);
						if(fileName == null || fileName.equals("")){
							return;
						}
						
						File f = new File(MENUEAD_CACHE_DIR);
						if(!f.exists()){//创建sd上存放图片的文件夹
							// mkdir creates only one level, so the parent folder must exist before
							// the image folder below is made.
							f.mkdir();
						}
						
						File dir = new File(IMAGE_CACHE_DIR);
		 				if (!dir.exists()) {//创建存放对应广告文件夹
		 					dir.mkdir();
		 				}
		 				
		 				File path = new File(IMAGE_CACHE_DIR, fileName);//获取该图片的文件流
		 				// Any existing file is deleted and recreated, so the new bytes replace it
		 				// completely.
		 				if(path.exists()){
		 					path.delete();
		 				}
		 				path.createNewFile();
		 				FileOutputStream fos = new FileOutputStream(path);
		 				try {
		 					fos.write(fileDatas);
		 				} finally {
		 					fos.close();
		 				}
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}
	
	/**
	 * Takes the text between the last '/' and the last '.', so .../img/ad01.png gives ad01.
	 * Returns null when either character is missing or the last dot comes before the last slash,
	 * as in x.y/ad, and an empty string for .../.png.
	 */
	static String fixHttpToFileName(String httpUrl){
		String fileName = null;
		if(httpUrl != null){
			int i = httpUrl.lastIndexOf('.');
			int j = httpUrl.lastIndexOf('/');
			if(!(i < 0 || j < 0 || j > i)){
				fileName = httpUrl.substring(j + 1, i);
			}
		}
		return fileName;
	}
	
	public static byte[] getFileDataByName(String httpUrl){
		byte[] result = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//判断sd卡是否存在				 		
			FileInputStream fis = null;
			try {
				String fileName = fixHttpToFileName(httpUrl);
				if(fileName == null || fileName.equals("")){
					return result;
				}
				
				File path = new File(IMAGE_CACHE_DIR, fileName);//获取该图片的文件流
				if(!path.exists()){
					return result;
				}
				fis = new FileInputStream(path);//获得文件流
			
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] bt = new byte[512];//新建对象流
				int len;
				do{
					// Copies the file 512 bytes at a time until read returns -1.
					len = fis.read(bt);
					if(len > 0){
						bos.write(bt, 0, len);
					}
				}while(len != -1);//向流放置对象数据
				result = bos.toByteArray();
				// An empty cache file is deleted and treated as a miss, returning null.
				if(result == null || result.length == 0){
					path.delete();
					result = null;
				}
				bos.close();
			}catch(Exception e) {
				e.printStackTrace();
			}finally{
				if(fis != null){
					try {
						fis.close();//关闭流
					}catch(Exception e) {
					}
				}
			}
		}
		return result;
	}
}
