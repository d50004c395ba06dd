package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import android.view.View;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.model.PopInfo;

/**
 * 主弹窗关闭按钮点击方法处理。
 */
class PopCloseClickListener implements View.OnClickListener {

    final PopWindowController controller;
    final PopInfo popInfo;

    /**
     * 构造函数。
     * @param controller PopWindowController
     * @param popInfo PopInfo
     */
    PopCloseClickListener(PopWindowController controller, PopInfo popInfo) {
        this.controller = controller;
        this.popInfo = popInfo;
    }

    /**
     * 点击监听器。
     * @param v View
     */
    @Override
    public void onClick(View v) {
        controller.release();
        com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.EventReporter.report("EVENT_POP_CLOSE", popInfo);
    }
}
