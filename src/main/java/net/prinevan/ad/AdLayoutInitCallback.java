/*
 * Starts the first ad request once AdManager setup ends, whether it succeeds or fails; only
 * success adopts the manager's refresh interval.
 */
package net.prinevan.ad;

import net.prinevan.ad.manager.AdManagerListener;

class AdLayoutInitCallback implements AdManagerListener {
    final AdLayout adLayout;

    AdLayoutInitCallback(AdLayout adlayout) {
        adLayout = adlayout;
    }

    @Override
    public void initFailed() {
        adLayout.mHandler.sendEmptyMessage(AdLayout.RANDOM_SDK);
    }

    @Override
    public void initFinish() {
        adLayout.mHandler.sendEmptyMessage(AdLayout.RANDOM_SDK);
        adLayout.mAdFlushTime = adLayout.mAdManager.getFlushTime();
    }

}
