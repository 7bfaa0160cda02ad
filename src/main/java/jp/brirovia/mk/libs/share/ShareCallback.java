/*
 * Hooks that share operations call to report start, progress, success or failure.
 */
package jp.brirovia.mk.libs.share;

public interface ShareCallback {
	public void onStart();
	public void onProcess();
	public void onSuccess();
	public void onFailure();

}
