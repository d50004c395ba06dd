/*
 * UI-thread half of the pop auto-close: it closes the pop through the task's controller and
 * reports an automatic close, unless the page has since turned auto-close off.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.PopWindowEventReporter;

/**
 * 主弹窗自动关闭Runnable。
 */
class PopAutoCloseRunnable implements Runnable {

    final PopAutoCloseTask task;

    /**
     * 构造方法。
     * @param task PopAutoCloseTask
     */
    PopAutoCloseRunnable(PopAutoCloseTask task) {
        this.task = task;
    }

    /**
     * 运行。
     */
    @Override
    public void run() {
        if (task.controller.autoCloseEnabled) {
            task.controller.release();
            PopWindowEventReporter.report("EVENT_POP_CLOSE_AUTO", task.popInfo);
        }
    }
}
