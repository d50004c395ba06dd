/*
 * Builds the request for the "get_splash_screen" command. The base class delivers either an error
 * or a JSON object, and the object is parsed into a SplashEntity and passed to the caller's
 * SplashLoadCallback. It adds no parameters of its own.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.request;

import com.tencent.gameadsdk.sdk.impl.base.request.BaseRequestTask;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.callback.SplashLoadCallback;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;

import java.util.Map;

import org.json.JSONObject;

/** Asks the ad server for the splash. */
public class SplashRequest extends BaseRequestTask {
    public static final String CMD = "get_splash_screen";

    public SplashRequest(final SplashLoadCallback callback) {
        super(CMD, new ResultCallback() {
            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }

            @Override
            public void onSuccess(JSONObject data) {
                // A reply missing fields still yields an entity, filled with fromJson's defaults.
                callback.onLoaded(SplashEntity.fromJson(data));
            }
        });
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
