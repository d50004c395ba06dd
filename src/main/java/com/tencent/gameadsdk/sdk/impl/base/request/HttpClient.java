/*
 * Sends a GET request with URL-encoded query parameters and returns the response body as one
 * string, retrying on failure. get builds the URL, opens an HttpURLConnection with 3-second
 * timeouts, and reads the body on status 200. Any other status or exception goes to retry, which
 * sleeps 3 seconds and calls get again. retryCount lives on the instance, so one client allows
 * three retries over its lifetime and then returns null.
 */
package com.tencent.gameadsdk.sdk.impl.base.request;

import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {

    private final String tag = "HttpConnection";
    /**
     * Shared by every get call on this client, and disconnected in the finally of each call.
     */
    HttpURLConnection connection;
    private int retryCount = 0;

    public HttpClient() {

    }

    public String get(String baseUrl,
                      Map<String, String> params) {
        try {
            StringBuilder urlBuilder = new StringBuilder();
            StringBuilder result = new StringBuilder();
            // A "&" is appended after each part and the last one is removed; base "...cmd=x" with
            // {a=1} gives "...cmd=x&a=1", and with no params gives "...cmd=x".
            urlBuilder.append(baseUrl).append("&");
            if (params == null || params.size() == 0) {
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            } else {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // String.valueOf turns a null key or value into the text "null" before
                    // encoding.
                    urlBuilder.append(URLEncoder.encode(String.valueOf(entry.getKey()), "utf-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                    urlBuilder.append("&");
                }
                urlBuilder.deleteCharAt(urlBuilder.length() - 1);
            }
            URL url = new URL(urlBuilder.toString());
            GameAdLog.info("Connecting URL=" + urlBuilder.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(3 * 1000);
            // Connect and read may each take up to 3 s, so one failed attempt can cost about 6 s
            // before the 3 s retry wait.
            connection.setReadTimeout(3 * 1000);
            connection.setRequestProperty("Content-Type", "application/json");
            InputStream is;
            if (connection.getResponseCode() == 200) {
                GameAdLog.info(tag, "Connection Success responseCode" + connection.getResponseCode());
                is = connection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
                String temp;
                // readLine drops line breaks, so a multi-line body is joined without them.
                while ((temp = br.readLine()) != null) {
                    result.append(temp);
                }
                return result.toString();
            } else {
                GameAdLog.error(tag, "Connection Fail responseCode" + connection.getResponseCode());
                return retry(baseUrl, params);
            }
        } catch (Exception e) {
            GameAdLog.error(tag, "Connection Fail with Exception");
            e.printStackTrace();
            return retry(baseUrl, params);
        } finally {
            // finally runs after the return expression, including a nested retry, so it
            // disconnects whichever connection the field holds at that point.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String retry(String baseUrl, Map<String, String> params) {
        try {
            // Blocks the calling thread for 3 s; an interrupt only cuts the wait short.
            Thread.sleep(3 * 1000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        retryCount++;
        // retryCount starts at 0, so retries 1 to 3 call get again and the fourth failure returns
        // null: at most four attempts per client.
        if (retryCount > 3) {
            GameAdLog.error(tag, "Connection Retry Fail");
            return null;
        }
        GameAdLog.error(tag, "Connection Retry " + retryCount);
        return get(baseUrl, params);
    }
}
