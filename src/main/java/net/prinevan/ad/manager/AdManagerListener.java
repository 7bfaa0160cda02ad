/*
 * Callbacks telling the caller whether ad manager setup finished or failed.
 */
package net.prinevan.ad.manager;

public abstract interface AdManagerListener {
	public abstract void initFailed();

	public abstract void initFinish();
}
