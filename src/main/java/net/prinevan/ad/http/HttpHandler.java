/*
 * Performs one HTTP request on whatever thread runs it and reports the outcome to an optional
 * HttpResultListener. run() checks the URL first. getHttpData() then sends a POST with jsonStr as
 * the body, or a GET when jsonStr is null, and hands the full body of a 200 response to
 * finishHttpConnection; other status codes and I/O errors go to errorHttpConnection. When the
 * global AdManager.NEED_HOST flag is set, the URL is first rewritten to AdManager.HOST_URL, and
 * the original host moves into an X-Online-Host header.
 */
package net.prinevan.ad.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.prinevan.ad.manager.AdManager;
import net.prinevan.ad.util.Logger;

public class HttpHandler implements Runnable {

    private String urlStr = null;
    private HttpResultListener httpListener;
    /**
     * Request body; null selects GET and non-null selects POST.
     */
    private String jsonStr;

    public HttpHandler(String urlStr, HttpResultListener listener) {
        this(urlStr, null, listener);
    }

    /**
     * Without a listener the request is still sent, but the response is never read.
     */
    public HttpHandler(String urlStr, String jsonStr) {
        this(urlStr, jsonStr, null);
    }

    public HttpHandler(String urlStr, String jsonStr, HttpResultListener listener) {
        this.urlStr = urlStr;
        this.jsonStr = jsonStr;
        this.httpListener = listener;
    }

    @Override
    public void run() {
        if (null == urlStr) {
            if (null != httpListener) { httpListener.errorHttpConnection(new Exception("URL is null")); }
            return;
        }
        getHttpData();
    }

    private void getHttpData() {
        HttpURLConnection conn = null;
        try {
            String hostName = null;
            
            // Route the request through the 10.0.0.172 gateway and pass the real host in X-Online-Host
            if (AdManager.NEED_HOST){
            	if (urlStr.toLowerCase().startsWith("http://")){
            		urlStr = urlStr.substring(7);
            	}
            	
            	String path = null;
            	int index=urlStr.indexOf('/');
            	if (index>0){
            		path = urlStr.substring(index);
            		hostName = urlStr.substring(0, index);
            	}else{
            		hostName = urlStr;
            	}
            	
            	String portStr = null;
            	int portIndex=hostName.indexOf(":");
            	if (portIndex>-1){
            		portStr = hostName.substring(portIndex+1);
            		hostName = hostName.substring(0, portIndex);
            	}
            	
            	StringBuffer buf = new StringBuffer();
            	buf.append("http://").append(AdManager.HOST_URL);
            	if (null != portStr) {
            		buf.append(":").append(portStr);
            	}
            	if (null != path){
            		buf.append(path);
            	}
            	urlStr = buf.toString();
            }

            URL url = new URL(urlStr);
            //Create Connection
            Logger.getLogger().d("Send HTTP: " + urlStr);
            Logger.getLogger().d("Send Json: " + jsonStr);

            conn = (HttpURLConnection) url.openConnection();

            if (null != jsonStr) {
                conn.setRequestMethod("POST");
                if (AdManager.NEED_HOST)
                	if (null != hostName)
                		conn.setRequestProperty("X-Online-Host", hostName);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                //set param
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Content-Type", "text/html");
                conn.connect();
                // Encoded with the platform default charset; an empty jsonStr sends a POST with no
                // body.
                byte[] outPutData = jsonStr.getBytes();
                if (null != outPutData && outPutData.length > 0) {
                    OutputStream out = conn.getOutputStream();
                    out.write(outPutData, 0, outPutData.length);
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
                if (AdManager.NEED_HOST)
                	if (null != hostName)
                		conn.setRequestProperty("X-Online-Host", hostName);
                conn.connect();
            }

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // With no listener the response body is left unread.
                if (httpListener != null) {
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    int buffSize = 512;
                    byte[] buff = new byte[buffSize];
                    int rc = 0;
                    // Reads in 512-byte chunks until read returns -1; reads that return zero bytes
                    // add nothing.
                    do {
                        rc = inputStream.read(buff);
                        if (rc > 0) {
                            byteArrayOutputStream.write(buff, 0, rc);
                        }
                    } while (rc != -1);
                    byte[] content = byteArrayOutputStream.toByteArray();
                    httpListener.finishHttpConnection(content);
                    byteArrayOutputStream.close();
                    inputStream.close();
                }
            } else {
                if (httpListener != null) {
                    httpListener.errorHttpConnection(new Exception("Http responseCode is " + responseCode));
                }
            }

        } catch (MalformedURLException e) {
            if (httpListener != null) {
                httpListener.errorHttpConnection(e);
            }
        } catch (IOException e) {
        	// The first unresolved-host failure turns on the shared NEED_HOST flag for every later
        	// request and retries once through the gateway; because the flag is then set, a second
        	// failure of this kind goes to the listener.
        	if (!AdManager.NEED_HOST&&e.toString().indexOf("Host is unresolved:") > -1){
        		AdManager.NEED_HOST = true;
        		getHttpData();
        		return;
        	}
            if (httpListener != null) {
                httpListener.errorHttpConnection(e);
            }
        } finally {
            // Releases the connection, also when reading the response or handling it failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
