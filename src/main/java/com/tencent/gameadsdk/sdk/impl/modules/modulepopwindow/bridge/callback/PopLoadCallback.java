/*
 * Receives a pop-up request's outcome: the parsed entity on success, or the failure.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.callback;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;

public interface PopLoadCallback {
    void onLoaded(PopWindowEntity entity);

    void onError(Throwable throwable);
}
