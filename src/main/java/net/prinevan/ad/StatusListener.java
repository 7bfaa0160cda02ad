package net.prinevan.ad;

/**
 * 监听器
 */
public interface StatusListener {
	void onStatusChanged(int type);

	void onStatusUpdated(int type);

	void onStatusCleared(int type);
}
