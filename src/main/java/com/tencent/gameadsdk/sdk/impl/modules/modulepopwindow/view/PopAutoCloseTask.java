/*
 * Timer half of the pop auto-close, scheduled by PopWindowController.showPop. It runs on the
 * Timer's background thread and only posts a PopAutoCloseRunnable to the activity's UI thread.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;

import java.util.TimerTask;

/**
 * 主弹窗自动关闭定时任务。
 */
class PopAutoCloseTask extends TimerTask {

    final PopWindowController controller;
    final PopWindowEntity popInfo;

    /**
     * 构造函数。
     * @param controller PopWindowController
     * @param popInfo PopWindowEntity
     */
    PopAutoCloseTask(PopWindowController controller, PopWindowEntity popInfo) {
        this.controller = controller;
        this.popInfo = popInfo;
    }

    /**
     * 运行。
     */
    @Override
    public void run() {
        // The hop to the UI thread is needed because release removes views.
        controller.popWindowImpl.moduleManager.getActivity().runOnUiThread(new PopAutoCloseRunnable(this));
    }

}
