/*
 * Close-button handler for the splash layout: each tap releases the controller, then reports a
 * manual splash close with the entity given at construction.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import android.view.View;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.PopWindowEventReporter;

class SplashCloseClickListener implements View.OnClickListener {

    final PopWindowController controller;
    final SplashEntity splashInfo;

    SplashCloseClickListener(PopWindowController controller, SplashEntity splashInfo) {
        this.controller = controller;
        this.splashInfo = splashInfo;
    }

    /**
     * 点击监听器。
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // This runs whether or not auto-close is still on, and release also cancels any pending
        // auto-close timer.
        controller.release();
        PopWindowEventReporter.report("EVENT_SP_CLOSE", splashInfo);
    }
}
