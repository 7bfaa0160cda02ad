/*
 * Holds the shared configuration for a sharing service: the activity, app key and secret, the
 * OAuth callback URL and the hashtag, each set through a setter that returns this for chaining.
 * Subclasses supply storage, the authentication check and the post-enable flag. The three-argument
 * constructor only assigns fields through the setters, so the subclass constructor must run
 * initialize itself.
 */
package jp.brirovia.mk.libs.share;

import android.app.Activity;

/**
 * シェア機能の基底クラス
 */
public abstract class ShareBase implements Shareable {

	public static final String GOOGLE_ANALYTICS_CATEGORY_LOGIN = "ShareLogin";
	public static final String GOOGLE_ANALYTICS_CATEGORY_POST = "SharePost";
	/**
	 * Preference key for the post-enable flag; TwitterShare reads and writes it in its own
	 * preferences file.
	 */
	protected static final String PREF_POST_ENBABLE = "post_enable";

	public String mAppKey;
	public String mAppCecret;
	public Activity mActivity;
	/**
	 * OAuth認証後にリダイレクトするURI
	 */
	protected String mCallbackUrl;
	/**
	 * ハッシュタグ
	 */
	protected String mHashtag;

	public ShareBase() {
	}

	public ShareBase(Activity activity, String appKey, String appSecret) {
		setActivity(activity);
		setAppKey(appKey);
		setAppCecret(appSecret);
	}

	
	/**
	 * Subclasses set up their storage here, called from their constructor before any stored state
	 * is used.
	 */
	protected abstract void initialize();

	/**
	 * ユーザーの承認済かを確認する
	 * @return 認証済の場合、true
	 */
	public abstract boolean isAuthenticated();
	/**
	 * 投稿を有効にしているか
	 * @return 有効になっている場合、true
	 */
	public abstract boolean isPostEnable();
	
	
	public abstract void setPostEnable(boolean flag);
	protected abstract void remove();
	
	/**
	 * Abstract so each service names itself; TwitterShare returns "twitter".
	 */
	public abstract   String toString();
	
	public ShareBase setActivity(Activity activity) {
		this.mActivity = activity;
		return this;
	}	
	public ShareBase setAppKey(String appKey) {
		this.mAppKey = appKey;
		return this;
	}
	public ShareBase setAppCecret(String appCecret) {
		this.mAppCecret = appCecret;
		return this;
	}

	/**
	 * TwitterShare passes this URL when requesting the OAuth request token and also matches
	 * returning intents against it, so it must be set before authenticating.
	 */
	public ShareBase setCallbackUrl(String url) {
		this.mCallbackUrl = url;
		return this;
	}
	
	public String getCallbackUrl() {
		return mCallbackUrl;
	}	
	/**
	 * A null hashtag is left out of posts; otherwise it is appended to the text.
	 */
	public ShareBase setHashtag(String hashtag) {
		this.mHashtag = hashtag;
		return this;
	}
	
	public String getHashtag() {
		return mHashtag;
	}
	
}
