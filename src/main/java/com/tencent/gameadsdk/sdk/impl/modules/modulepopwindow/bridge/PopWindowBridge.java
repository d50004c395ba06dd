/*
 * Thin entry point for the pop-window module: each handle method passes its request straight to
 * the RequestHandler.handle overload for that request type. The bridge keeps no request state of
 * its own.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.ModulePopWindowImpl;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.request.PopRequest;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.request.RequestHandler;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.request.SplashRequest;

/**
 * PopWindow模块对外提供的便捷功能接口类。
 */
public class PopWindowBridge {

    private ModulePopWindowImpl popWindowImpl;

    /**
     * 构造方法
     * @param impl ModulePopWindowImpl
     */
    public PopWindowBridge(ModulePopWindowImpl impl) {
        popWindowImpl = impl;
    }

    /**
     * 处理H5弹窗展示需求。
     * @param param 参数
     */
    public void handlePop(PopRequest param) {
        // The PopRequest overload of RequestHandler.handle is chosen at compile time by the
        // parameter type.
        RequestHandler.handle(param);
    }

    /**
     * 处理幕屏展示需求。
     * @param param 参数
     */
    public void handleSplash(SplashRequest param) {
        RequestHandler.handle(param);
    }

}
