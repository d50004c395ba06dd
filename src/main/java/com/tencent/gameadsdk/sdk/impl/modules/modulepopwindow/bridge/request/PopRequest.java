/*
 * Builds the request for the "get_pop_window" command. The base class delivers either an error or
 * a JSON object, and the object is parsed into a PopWindowEntity and passed to the caller's
 * PopLoadCallback. It adds no parameters of its own.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.request;

import com.tencent.gameadsdk.sdk.impl.base.request.BaseRequestTask;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.callback.PopLoadCallback;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;

import java.util.Map;

import org.json.JSONObject;

/** Asks the ad server for the pop-up. */
public class PopRequest extends BaseRequestTask {
    public static final String CMD = "get_pop_window";

    public PopRequest(final PopLoadCallback callback) {
        super(CMD, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // A reply missing fields still yields an entity, filled with fromJson's defaults.
                callback.onLoaded(PopWindowEntity.fromJson(data));
            }
        });
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
