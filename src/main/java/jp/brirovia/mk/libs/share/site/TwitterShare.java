/*
 * Posts text, or an image with text, to Twitter through twitter4j, keeping the OAuth access token
 * and secret in a private SharedPreferences file. authenticate fetches a request token in the
 * background and opens the authentication URL in a browser. The host then hands the returning
 * intent to regiterAuthenticationInformation, which exchanges the verifier for an access token and
 * stores it. post reads the stored token on the calling thread and sends the update in the
 * background.
 */
package jp.brirovia.mk.libs.share.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.AsyncTask;

import jp.brirovia.mk.libs.share.ShareBase;
import jp.brirovia.mk.libs.share.ShareCallback;
import jp.brirovia.mk.libs.share.ShareData;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUploadFactory;

public class TwitterShare extends ShareBase {

	SharedPreferences mSharedPreferences;

    final static String IEXTRA_AUTH_URL = "auth_url";
    final static String IEXTRA_OAUTH_VERIFIER = "oauth_verifier";
    final static String IEXTRA_OAUTH_TOKEN = "oauth_token";

    /**
     * Name of the private preferences file holding the token, the secret and the post-enable flag.
     */
    static String PREFERENCE_NAME = "twitter_oauth";
    static final String PREF_KEY_TOKEN = "oauth_token";
    static final String PREF_KEY_SECRET = "oauth_token_secret";

	/**
	 * Static so the request token set by authenticate is still there when the callback intent
	 * arrives, even in another instance.
	 */
	static RequestToken mRequestToken;
	static Twitter mTwitter;
	
	private final static String TAG = "TwitterMock";

	public TwitterShare(Activity activity, String appKey, String appSecret) {
		super(activity, appKey, appSecret);
		initialize();
	}

	/**
	 * The client carries only the consumer key and secret, with no access token; it is used for
	 * the OAuth handshake.
	 */
	final Twitter getTwitter() {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(mAppKey);
		builder.setOAuthConsumerSecret(mAppCecret);
		Configuration conf = builder.build();
		return new TwitterFactory(conf).getInstance();
	}

	public void authenticate(final ShareCallback callback) {
		new AsyncTask<Object, Object, Boolean>() {

			protected void onPreExecute() {
				if (callback != null) {
					callback.onStart();
				}
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				try {
					if (callback != null) {
						callback.onProcess();
					}
					mTwitter = getTwitter();
					// A TwitterException here returns false, so onPostExecute calls onFailure
					// instead of opening a browser.
					mRequestToken = mTwitter.getOAuthRequestToken(getCallbackUrl());
				} catch (TwitterException e) {
					e.printStackTrace();
					return false;
				}

				return true;
			}

			protected void onPostExecute(Boolean result) {
				if ( result ) {
					// Completion arrives later through regiterAuthenticationInformation, so
					// onSuccess is not called here.
					mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mRequestToken.getAuthenticationURL())));
				} else {
					if (callback != null) {
						callback.onFailure();
					}
				}
			}
		}.execute(); 
	}
	
	/**
	 * Clears only the token and secret; the post-enable flag is kept. This runs on the calling
	 * thread.
	 */
	public void deauthorize(ShareCallback callback) {
		if (callback != null) {
			callback.onProcess();
		}
		Editor e = mSharedPreferences.edit();
		e.remove(PREF_KEY_TOKEN);
		e.remove(PREF_KEY_SECRET);
		// commit writes synchronously, so isAuthenticated returns false as soon as this returns.
		e.commit();
		if (callback != null) {
			callback.onSuccess();
		}
	}
	
	@Override
	protected void initialize() {
		mSharedPreferences = mActivity.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	@Override
	public boolean isAuthenticated() {
		String oauthToken = mSharedPreferences.getString(PREF_KEY_TOKEN, null);
		// Only the token's presence is checked, not the secret or whether the server still accepts
		// it.
		return ((oauthToken != null) ? true : false);
	}

	@Override
	public boolean isPostEnable() {
		boolean isEnable = mSharedPreferences.getBoolean(PREF_POST_ENBABLE, false);
		// The stored flag counts only while a token exists, so deauthorizing stops posting without
		// touching the flag.
		return (isAuthenticated() && isEnable);
	}

	public void post(final ShareData data, final ShareCallback callback) {
		callback.onProcess();
		// Missing values become empty strings rather than null before they are handed to the
		// builder.
		final String oauthAccessToken = mSharedPreferences.getString(PREF_KEY_TOKEN, "");
        final String oAuthAccessTokenSecret = mSharedPreferences.getString(PREF_KEY_SECRET, "");
		new AsyncTask<Object, Object, Boolean>() {
			protected void onPreExecute() {
				callback.onStart();
			}
			@Override
			protected Boolean doInBackground(Object... args) {
				boolean success;
				try {
					ConfigurationBuilder builder = new ConfigurationBuilder();
					builder.setOAuthConsumerKey(mAppKey);
					builder.setOAuthConsumerSecret(mAppCecret);
					builder.setOAuthAccessToken(oauthAccessToken);
					builder.setOAuthAccessTokenSecret(oAuthAccessTokenSecret);
					// Selects Twitter's own media endpoint for the ImageUploadFactory used below.
					builder.setMediaProvider("TWITTER");

					Configuration conf = builder.build();
					callback.onProcess();
					
					// A missing text or hashtag is left out, e.g. "hello" or "#tag".
					String tweetText = (data.getText() != null) ? data.getText() : "";
					// With text "hello" and hashtag "#tag" the tweet becomes "hello #tag".
					if (getHashtag() != null) {
						tweetText += ((tweetText.length() > 0) ? " " : "") + getHashtag();
					}

					// Without a file a plain status update is sent and the client is kept in
					// mTwitter; with a file the text goes with the image upload.
					if (data.getFile() == null) {
						Twitter twitter = new TwitterFactory(conf).getInstance();
						mTwitter = twitter;
						twitter.updateStatus(tweetText);
					} else {
						new ImageUploadFactory(conf).getInstance().upload(data.getFile(), tweetText);
					}
					success = true;
				} catch (TwitterException e) {
					e.printStackTrace();
					success = false;
				} catch (Exception e) {
					e.printStackTrace();
					success = false;
				}
				return success;
			}
			@Override
			protected void onPostExecute(Boolean res) {
				if (res) {
					if (callback != null) {
						callback.onSuccess();
					}
				} else {
					if (callback != null) {
						callback.onFailure();
					}
					// Any failure clears the stored token and secret, so the user must
					// authenticate again before isPostEnable returns true.
					deauthorize(null);
				}
			}
		}.execute();
	}

	/**
	 * Ignores a missing intent and intents whose data does not start with the callback URL, so
	 * other results pass through unchanged. Needs authenticate() to have set mTwitter and
	 * mRequestToken earlier in this process.
	 */
	public void regiterAuthenticationInformation(int requestCode, int resultCode, Intent intent, final ShareCallback callback) {
		final Uri data = (intent != null) ? intent.getData() : null;
		
		if (data != null && data.toString().startsWith(getCallbackUrl())) {
			if (callback != null) {
				callback.onStart();
			}
			new AsyncTask<Object, Object, Boolean>() {
				@Override
				protected Boolean doInBackground(Object... params) {
					if (callback != null) {
						callback.onProcess();
					}
					String verifier = data.getQueryParameter(IEXTRA_OAUTH_VERIFIER);
					try {
						// Exchanges the request token and verifier for the access token; the
						// stored pair is what post and isAuthenticated later read.
						AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
						Editor e = mSharedPreferences.edit();
						e.putString(PREF_KEY_TOKEN, accessToken.getToken());
						e.putString(PREF_KEY_SECRET, accessToken.getTokenSecret());
						e.commit();
					} catch (Exception e) {
						e.printStackTrace();
						return false;
					}
					return true;
				}
				
				protected void onPostExecute(Boolean result) {
					if ( result ) {
						if (callback != null) {
							callback.onSuccess();
						}
					} else {
						if (callback != null) {
							callback.onFailure();
						}
					}
				}
			}.execute(); 
		}
	}


	protected void remove() {
		
	}

	@Override
	public void setPostEnable(boolean flag) {
		// Stored regardless of authentication; it only takes effect through isPostEnable.
		Editor e = mSharedPreferences.edit();
		e.putBoolean(PREF_POST_ENBABLE, flag);
		e.commit();

	}
	public String toString() {
		return "twitter";
	}
}
