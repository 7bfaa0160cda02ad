/*
 * Builds a form POST from one static list of key/value pairs and returns the response body as
 * text. Callers clear the list with initPairs, add pairs with addPair, then call post. post does
 * not clear the list, so pairs pile up across calls until initPairs runs again.
 */
package com.lornelin.menuelib.rev1.Common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpMgr {

	static List<NameValuePair> mPairs = new ArrayList<NameValuePair>();

	public static void initPairs() {
		mPairs.clear();
	}

	public static void addPair(String key, String value) {
		Log.d("HttpMgr.addPair", "key=" + key + ", value=" + value);
		mPairs.add(new BasicNameValuePair(key, value));
	}

	/**
	 * Returns the UTF-8 body only for status 200; any other status or any exception gives the
	 * empty string, so callers cannot tell a failure from an empty reply.
	 */
	public static String post(String uri) {
		DefaultHttpClient client = null;
		String ret = "";
		Log.d("HttpMgr.post", uri);
		HttpPost post = new HttpPost(uri);
		try {
			post.setEntity(new UrlEncodedFormEntity(mPairs, HTTP.UTF_8));
			post.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			// リクエスト
			client = new DefaultHttpClient();
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				ret = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			} else {
				Log.d("HttpMgr.post", "status code = " + response.getStatusLine().getStatusCode());
			}
		} catch (Exception e) {
			Log.d("HttpMgr.post", e.toString());
		}
		// Placed after the try so the connection manager is shut down on both success and failure,
		// once a client has been created.
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
		Log.d("HttpMgr.post", "ret = " + ret);
		return ret;
	}
}
