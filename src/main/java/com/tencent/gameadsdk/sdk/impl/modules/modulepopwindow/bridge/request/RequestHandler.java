package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.request;

import android.os.AsyncTask;

import com.tencent.gameadsdk.sdk.impl.base.request.BaseRequestTask;

public class RequestHandler {
    /** Runs the request on the shared pool, so one slow request doesn't hold back another. */
    public static void handle(BaseRequestTask request) {
        // A task runs only once, so a new request must be built for each call.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
