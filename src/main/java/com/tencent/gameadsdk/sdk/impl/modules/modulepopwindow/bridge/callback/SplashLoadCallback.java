/*
 * Receives a splash request's outcome: the parsed entity on success, or the failure.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.callback;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;

public interface SplashLoadCallback {
    void onLoaded(SplashEntity entity);

    void onError(Throwable throwable);
}
