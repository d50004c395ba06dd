/*
 * Close-button handler for the pop layout: a tap tears the window down through
 * PopWindowController.release, then reports a manual close with the pop entity it was built with.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import android.view.View;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.PopWindowEventReporter;

/**
 * 主弹窗关闭按钮点击方法处理。
 */
class PopCloseClickListener implements View.OnClickListener {

    final PopWindowController controller;
    final PopWindowEntity popInfo;

    /**
     * 构造函数。
     * @param controller PopWindowController
     * @param popInfo PopWindowEntity
     */
    PopCloseClickListener(PopWindowController controller, PopWindowEntity popInfo) {
        this.controller = controller;
        this.popInfo = popInfo;
    }

    /**
     * 点击监听器。
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Unlike the auto-close runnable, this ignores autoCloseEnabled, so a tap closes even
        // after the page stopped auto-close.
        controller.release();
        PopWindowEventReporter.report("EVENT_POP_CLOSE", popInfo);
    }
}
