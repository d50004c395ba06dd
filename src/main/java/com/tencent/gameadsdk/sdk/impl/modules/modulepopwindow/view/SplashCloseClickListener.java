package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import android.view.View;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.model.SplashInfo;

class SplashCloseClickListener implements View.OnClickListener {

    final PopWindowController controller;
    final SplashInfo splashInfo;

    SplashCloseClickListener(PopWindowController controller, SplashInfo splashInfo) {
        this.controller = controller;
        this.splashInfo = splashInfo;
    }

    /**
     * 点击监听器。
     * @param v View
     */
    @Override
    public void onClick(View v) {
        controller.release();
        com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.EventReporter.report("EVENT_SP_CLOSE", splashInfo);
    }
}
