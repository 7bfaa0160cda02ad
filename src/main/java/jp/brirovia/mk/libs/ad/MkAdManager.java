/*
 * Keeps a list of Ad entries, seeded with six banner entries in the constructor, lets callers add
 * more, and picks one at random. The picked entry is either returned or has its drawable decoded
 * into a Bitmap. The list is a CopyOnWriteArrayList, so adds can run while another thread reads it
 * without a ConcurrentModificationException.
 */
package jp.brirovia.mk.libs.ad;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.brirovia.mk.libs.DrawableIds;

public class MkAdManager {
	
	private CopyOnWriteArrayList<Ad> mResouce;
	
	public MkAdManager(){
		mResouce = new CopyOnWriteArrayList<Ad>();
		
		mResouce.add(new Ad(DrawableIds.banner_4, "http://ads.example/ad/s/r?_site=12&_article=1569&_link=181887&_image=181890&d=1"));
		mResouce.add(new Ad(DrawableIds.banner_5, "http://ads.example/ad/s/r?_site=12&_article=1569&_link=181888&_image=181891&d=1"));
		mResouce.add(new Ad(DrawableIds.banner_6, "http://ads.example/ad/s/r?_site=12&_article=1569&_link=181889&_image=181892&d=1"));
		mResouce.add(new Ad(DrawableIds.banner_7, "http://ads.example/ad/s/r?_site=12&_article=1569&_link=181884&_image=181887&d=1"));
		mResouce.add(new Ad(DrawableIds.banner_8, "http://ads.example/ad/s/r?_site=12&_article=1569&_link=181885&_image=181888&d=1"));
		mResouce.add(new Ad(DrawableIds.banner_9, "http://ads.example/ad/s/r?_site=12&_article=1569&_link=181886&_image=181889&d=1"));

	}
	
	public void add(int resouceId,String url){
		mResouce.add(new Ad(resouceId,url));
	}
	
	public	void add(Ad ad){
		mResouce.add(ad);
	}
	
	/**
	 * Adds each element in array order; a null array throws NullPointerException.
	 */
	public void add(Ad[] ads){
		for(int i=0;i<ads.length;i++){
			add(ads[i]);
		}
	}
	
	public Ad getRandAdResource(){
		// A new Random is created on each call.
		Random rn = new Random();  
		// nextInt needs a positive bound, so an empty list would throw IllegalArgumentException;
		// with the six seeded entries the index falls in 0 to 5.
		int ResouceIndex = rn.nextInt(mResouce.size());
		return mResouce.get(ResouceIndex);
	}

	/**
	 * Decodes the chosen Ad's drawable with default options, so the bitmap comes back at the
	 * resource's decoded size.
	 */
	public Bitmap randAdResource(Resources resources,int reqWidth){
		return BitmapFactory.decodeResource(resources,getRandAdResource().resouceId);
	}
}
