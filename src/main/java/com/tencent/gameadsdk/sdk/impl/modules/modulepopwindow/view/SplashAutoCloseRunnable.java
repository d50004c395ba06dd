/*
 * UI-thread half of the splash auto-close: it releases the controller and reports an automatic
 * splash close, but only while autoCloseEnabled is still true.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.PopWindowEventReporter;

class SplashAutoCloseRunnable implements Runnable {

    final SplashAutoCloseTask task;

    SplashAutoCloseRunnable(SplashAutoCloseTask task) {
        this.task = task;
    }

    /**
     * 运行。
     */
    @Override
    public void run() {
        if (task.controller.autoCloseEnabled) {
            task.controller.release();
            PopWindowEventReporter.report("EVENT_SP_CLOSE_AUTO", task.splashInfo);
        }
    }
}
