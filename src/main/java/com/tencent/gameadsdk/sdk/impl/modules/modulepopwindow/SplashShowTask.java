/*
 * UI-thread step that shows the splash and hands its entity to the splash receiver, so later
 * package broadcasts are reported against it. It then reports the exposure event.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.PopWindowEventReporter;

class SplashShowTask implements Runnable {
    final SplashTimerTask task;

    SplashShowTask(SplashTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.owner.splashScreenView.showSplash(task.entity);
        task.owner.owner.receiverForSPWindow.setSplashEntity(task.entity);

        PopWindowEventReporter.report("EVENT_SP_EXPLORE", task.entity);
    }
}
