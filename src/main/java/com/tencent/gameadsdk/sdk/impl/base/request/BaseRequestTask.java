/*
 * Base for background GET requests to the ad server that hand a parsed JSON result to a callback.
 * A subclass supplies getParams. doInBackground runs doRequest on a worker thread, which adds
 * device and app fields and sends the request through HttpClient. onPostExecute then passes the
 * raw body to handleResult on the main thread. handleResult turns an empty body, a non-zero code
 * or a parse failure into one of the nested exceptions for callback.onError, and otherwise gives
 * the "data" object to onSuccess; the maps passed to execute are not read.
 */
package com.tencent.gameadsdk.sdk.impl.base.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.gameadsdk.sdk.TencentGameADAPI;
import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;
import com.tencent.gameadsdk.sdk.impl.base.stats.UserActionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequestTask extends AsyncTask<Map<String, String>, Void, String> {

    private final String cmd;
    protected ResultCallback callback;
    /**
     * Filled on the worker thread; the map returned by getParams is changed in place, not copied.
     */
    private Map<String, String> params;

    @Override
    protected String doInBackground(Map<String, String>... maps) {
        return doRequest(maps);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    public BaseRequestTask(String cmd, ResultCallback callback) {
        this.cmd = cmd;
        this.callback = callback;
    }

    protected String doRequest(Map<String, String>... maps) {
        // The common fields are put after getParams, so they replace same-named subclass keys; a
        // subclass "ver" becomes the SDK version.
        params = getParams();
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("imei", UserActionManager.imei);
        // Needs SdkCore's module manager to hold the Application before any task runs.
        params.put("pkgname",SdkCore.getInstance().getModuleManager().getApplication().getPackageName());
        params.put("qimei", UserActionManager.qimei);
        params.put("timestamp",String.valueOf(System.currentTimeMillis()));
        params.put("ver", TencentGameADAPI.getVersion());
        HttpClient httpClient = new HttpClient();

        // The ad server's address is the setting "gameadsdk.ad.url".
        String server = System.getProperty("gameadsdk.ad.url", "https://sdk.example");
        // The command is appended last, so the URL ends in "cmd=<cmd>" unencoded; HttpClient then
        // appends "&" and the encoded params.
        String baseUrl = server + "/cgi-bin/appstage/sdk_extension?action=get_data&cmd=";
        if (SdkCore.debugMode) {
            baseUrl = server + "/cgi-bin/appstage/sdk_extension?action=get_data&cmd=";
        }

        return httpClient.get(baseUrl + this.cmd, params);
    }

    protected void handleResult(String s) {
        super.onPostExecute(s);
        // A null body, which is what HttpClient returns after its last retry fails, and an empty
        // body both become EmptyResultException.
        if (TextUtils.isEmpty(s)) {
            GameAdLog.error("BaseTask Result is Null");
            callback.onError(new EmptyResultException());
        } else {
            GameAdLog.info("BaseTask " + s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // getInt and getString throw when code, message or subcode is missing, so such a
                // response goes to the catch as a parse error even if code is 0.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("message");
                int subcode = jsonObject.getInt("subcode");
                if (code != 0) {
                    ServerException ex = new ServerException(code, msg, subcode);
                    GameAdLog.logException(ex, "Request CMD= " + this.cmd);
                    callback.onError(ex);
                } else {
                    GameAdLog.info("Request CMD= " + this.cmd + "JSONResult =" + jsonObject.toString());
                    // A code-0 response without a "data" object also ends in
                    // ResponseParseException.
                    JSONObject data = jsonObject.getJSONObject("data");
                    callback.onSuccess(data);
                }
            } catch (Exception e) {
                ResponseParseException parseException = new ResponseParseException(e);
                GameAdLog.logException(e, "Request CMD= " + this.cmd,parseException);
                callback.onError(parseException);
            }
        }
    }

    public abstract Map<String, String> getParams();

    /**
     * Keeps the server's code, message and subcode; code 1, subcode 2, msg "x" gives the text
     * "Server Error=1 Subcode=2 msg=x".
     */
    public static class ServerException extends RuntimeException {
        public int code;
        public String message;
        public int subcode;

        public ServerException(int code, String msg, int subcode) {
            super("Server Error=" + code + " Subcode=" + subcode + " msg=" + msg);
            this.code = code;
            this.message = msg;
            this.subcode = subcode;
        }
    }

    public static class EmptyResultException extends RuntimeException {
        public EmptyResultException() {
            super("NetWork Error,Result is Null");
        }
    }

    public static class ResponseParseException extends RuntimeException {
        public ResponseParseException(Throwable e) {
            super(e);
        }
    }

    /**
     * Both methods are called on the main thread from onPostExecute via handleResult.
     */
    public interface ResultCallback {
        void onError(Throwable e);

        void onSuccess(JSONObject data);
    }


}
