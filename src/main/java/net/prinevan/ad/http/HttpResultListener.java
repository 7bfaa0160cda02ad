/*
 * Callbacks for an HTTP request: its start, its response bytes, or its failure.
 */
package net.prinevan.ad.http;

public interface HttpResultListener {
    public void startHttpConnection(String url, String jsonParams);

    public void finishHttpConnection(byte[] content);

    public void errorHttpConnection(Exception e);
}
