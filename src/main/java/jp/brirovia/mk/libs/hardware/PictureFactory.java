/*
 * Encodes a camera YuvImage as a JPEG, optionally rotates it, writes it to a content URI and asks
 * the media scanner to index the result. Callers set the activity, image and rotation through the
 * chained setters before calling save. obtainSaveUri picks the target: the EXTRA_OUTPUT URI from
 * the activity's intent if present, else a newly inserted MediaStore image row.
 */
package jp.brirovia.mk.libs.hardware;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import jp.brirovia.mk.libs.media.MediaScanHelper;

public class PictureFactory {
	private static final String TAG = PictureFactory.class.getSimpleName();
	private Activity mActivity;
	private YuvImage mYuvImage = null;
	private int mRotate = 0;

	
	public Uri obtainSaveUri(){
		Uri uri = mActivity.getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (uri == null) {
	    	ContentValues values = new ContentValues();
	    	// The title is the current time in milliseconds followed by .jpg.
	    	values.put(MediaStore.Images.Media.TITLE,
    			new StringBuilder()
    				.append(System.currentTimeMillis())
    				.append(".jpg")
    				.toString());
	    	values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	    	uri = mActivity.getContentResolver().insert(
	    		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	    			values);
		}
		return uri;
	}
	
	public Uri save() throws IOException{
		Uri uri = obtainSaveUri();
        OutputStream os = null;
        try{
        	os = mActivity.getContentResolver().openOutputStream(uri);
			ByteArrayOutputStream boStream = new ByteArrayOutputStream();
			boolean hasRotated = false;
			// Compresses the whole frame at quality 100. With mRotate 0 these bytes are written
			// unchanged; otherwise PictureRotate decodes, rotates and re-encodes them.
			mYuvImage.compressToJpeg(new Rect(0, 0,
				mYuvImage.getWidth(), mYuvImage.getHeight()), 100, boStream);
			PictureRotate pictureRotate =
				new PictureRotate(boStream.toByteArray());
			if (mRotate != 0) {
				pictureRotate.setDegree(mRotate);
				hasRotated = true;
			}
			if (hasRotated) {
				pictureRotate.execute();
			}
			os.write(pictureRotate.getByteArray());
        }catch(Exception e){
        	Log.e(TAG, e.getLocalizedMessage());
        	throw e;
        }finally{
        	if(os != null){
        		try{
        			os.close();
        		}catch(IOException ex){
        			Log.e(TAG, ex.getLocalizedMessage());
        			throw ex;
        		}
        	}
        }
    	// File URIs are scanned by path; other URIs, such as an inserted MediaStore row, are
    	// scanned as URIs.
    	if("file".equals(uri.getScheme())){
			new MediaScanHelper(
				mActivity)
				.scanFile(
					new File(
						uri.getPath()));
		}else{
			new MediaScanHelper(
				mActivity).scanUri(uri);
		}
    	return uri;
	}
	
	public PictureFactory setActivity(Activity activity) {
		mActivity = activity;
		return this;
	}

	public PictureFactory setRotate(int rotate) {
		mRotate = rotate;
		return this;
	}
	
	public PictureFactory setYuvImage(YuvImage yuvImage) {
		mYuvImage = yuvImage;
		return this;
	}
	
}
