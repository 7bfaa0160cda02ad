/*
 * Pairs a drawable resource id with a link URL, and getParseUrl turns that URL into a Uri.
 */
package jp.brirovia.mk.libs.ad;

import android.net.Uri;

public class Ad {
	public int resouceId;
	public String url;
	
	public Ad(){}
	
	public Ad(int resouceId,String url){
		this.resouceId = resouceId;
		this.url = url;
	}

	public Uri getParseUrl() {
		return Uri.parse(url);
	}
}
