/* Stand-in for the i-mobile ad SDK class of the same name, used by net.prinevan.ad.JaIMobileAdapter: not i-mobile's code. */
package jp.co.imobile.android;

public interface AdViewRequestListener {
    void onCompleted(AdRequestResult result, AdView view);

    void onFailed(AdRequestResult result, AdView view);
}
