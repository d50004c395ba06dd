/*
 * Timer task scheduled by showSplash. When the delay ends, it runs on the Timer's thread and posts
 * a SplashAutoCloseRunnable to the activity's UI thread, where views may be changed.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;

import java.util.TimerTask;

class SplashAutoCloseTask extends TimerTask {

    final PopWindowController controller;
    final SplashEntity splashInfo;

    SplashAutoCloseTask(PopWindowController controller, SplashEntity splashInfo) {
        this.controller = controller;
        this.splashInfo = splashInfo;
    }

    /**
     * 运行。
     */
    @Override
    public void run() {
        controller.popWindowImpl.moduleManager.getActivity().runOnUiThread(new SplashAutoCloseRunnable(this));
    }

}
