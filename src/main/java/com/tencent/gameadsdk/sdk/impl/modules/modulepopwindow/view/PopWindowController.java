/*
 * Shows one H5 page at a time in a floating layout over the module's activity, either as a pop or
 * as a splash. showPop and showSplash inflate the layout when none is held, add it as a float
 * view, size the Browser by percentages, load the URL and may start an auto-close Timer.
 * Close-button listeners, auto-close tasks and the Browser's onClose callback all end in release,
 * which cancels the timer and removes the view.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.gameadsdk.sdk.impl.base.ResourceUtil;
import com.tencent.gameadsdk.sdk.impl.base.webview.Browser;
import com.tencent.gameadsdk.sdk.impl.base.window.FloatViewManager;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.ModulePopWindowImpl;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.PopWindowEventReporter;

import java.util.Timer;

/**
 * H5页面基础视图控制类。
 */
public class PopWindowController implements Browser.BrowserCallback {

    /**
     * Package-visible so the auto-close tasks can reach the activity through moduleManager.
     */
    ModulePopWindowImpl popWindowImpl;
    private Browser browser;

    private TextView closeButton;
    private RelativeLayout rootLayout;
    private FloatViewManager layoutHelper;

    /**
     * The Browser callbacks check popInfo before splashInfo when choosing which event to report.
     */
    private PopWindowEntity popInfo;
    private SplashEntity splashInfo;

    /**
     * Each show resets this to true and onStopAutoClose sets it false. The auto-close runnables
     * read it on the UI thread and do nothing while it is false.
     */
    boolean autoCloseEnabled = true;
    /**
     * Created by a show only when its auto-close seconds are positive; release cancels and clears
     * it.
     */
    private Timer autoCloseTimer;

    /**
     * 构造函数。
     * @param impl ModulePopWindowImpl
     */
    public PopWindowController(ModulePopWindowImpl impl) {
        popWindowImpl = impl;
        layoutHelper = new FloatViewManager();
    }

    /**
     * 给View设置圆角。
     * @param v View
     * @param radius 半径
     */
    private static void setRoundCorners(View v, int radius) {
        // Outline clipping needs API 21. Older devices, a null view or a non-positive radius leave
        // the corners square.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (v != null && radius > 0) {
                v.setOutlineProvider( new RoundOutlineProvider(radius));
                v.setClipToOutline(true);
            }
        }
    }

    /**
     * 重新设置浏览器窗口大小。
     * @param rootLayout Layout
     * @param browser Browser
     * @param widthPercent 宽度百分比
     * @param heightPercent 高度百分比
     */
    private void resizeBrowser(View rootLayout, Browser browser, int widthPercent, int heightPercent) {
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        // Integer math on the root's layout size: a width of 1080 at 80 percent gives 1080 * 80 /
        // 100 = 864.
        int width = layoutParams.width * widthPercent / 100;
        int height = layoutParams.height * heightPercent / 100;
        ViewGroup.LayoutParams params = browser.getLayoutParams();
        params.width = width;
        params.height = height;
        browser.setLayoutParams(params);
    }

    /**
     * 释放资源。
     */
    final void release() {
        // Every step is null-guarded, so a repeated release, or one before any show, does no harm.
        // Clearing rootLayout and browser makes the next show inflate a fresh layout.
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
            autoCloseTimer = null;
        }
        if (rootLayout != null) {
            layoutHelper.removeFloatView(rootLayout);
        }
        rootLayout = null;
        browser = null;
    }

    /**
     * 浏览器关闭回调。
     */
    @Override
    public void onClose() {
        // The Browser asked to close, so the window is removed before the event is reported.
        release();
        if (popInfo != null) {
            PopWindowEventReporter.report("EVENT_POP_CLOSE_H5", popInfo);
        } else if (splashInfo != null) {
            PopWindowEventReporter.report("EVENT_SP_CLOSE_H5", splashInfo);
        }
    }

    /**
     * 展示H5主页面。
     * @param param PopWindowEntity
     */
    public void showPop(PopWindowEntity param) {
        this.popInfo = param;
        autoCloseEnabled = true;
        // The layout is inflated and wired only on first use or after release.
        if (rootLayout == null || browser == null) {
            rootLayout = (RelativeLayout) LayoutInflater.from(popWindowImpl.moduleManager.getActivity()).inflate(ResourceUtil.getLayoutId("com_tencent_gameadsdk_module_popwindow_window_layout"), null);
            browser = (Browser) rootLayout.findViewById(ResourceUtil.getId("com_tencent_gameadsdk_module_popwindow_browser"));
            closeButton = (TextView) rootLayout.findViewById(ResourceUtil.getId("com_tencent_gameadsdk_module_popwindow_close_btn"));

            closeButton.setOnClickListener(new PopCloseClickListener(this, param));

            layoutHelper.attachActivity(popWindowImpl.moduleManager.getActivity());
        }

        // resizeBrowser reads rootLayout's LayoutParams, which an inflate with a null parent does
        // not supply, so this call has to come first.
        layoutHelper.addFloatView(rootLayout, 100, 100);

        resizeBrowser(rootLayout, browser, param.getWidthPercent(), param.getHeightPercent());
        // Only the pop rounds its Browser, with radius 30; showSplash skips this step.
        setRoundCorners(browser, 30);
        // Routes the Browser's close, install and stop-auto-close callbacks to this controller.
        browser.setBrowserCallBack(this);
        browser.loadUrl(param.getUrl());

        // Zero or negative seconds mean no auto-close. Otherwise the seconds become milliseconds,
        // so 5 schedules the task after 5000 ms.
        if (param.getAutoCloseSeconds() > 0) {
            PopAutoCloseTask task = new PopAutoCloseTask(this, param);
            autoCloseTimer = new Timer();
            autoCloseTimer.schedule(task, param.getAutoCloseSeconds() * 1000);
        }
    }

    /**
     * 展示幕屏。
     * @param param Splash
     */
    public void showSplash(SplashEntity param) {
        // Same flow as showPop, but with the splash layout, the splash listener and task, and no
        // rounded corners.
        this.splashInfo = param;
        autoCloseEnabled = true;
        if (rootLayout == null || browser == null) {
            rootLayout = (RelativeLayout) LayoutInflater.from(popWindowImpl.moduleManager.getActivity()).inflate(ResourceUtil.getLayoutId("com_tencent_gameadsdk_module_popwindow_splashscreen_layout"), null);
            browser = (Browser) rootLayout.findViewById(ResourceUtil.getId("com_tencent_gameadsdk_module_popwindow_browser"));
            closeButton = (TextView) rootLayout.findViewById(ResourceUtil.getId("com_tencent_gameadsdk_module_popwindow_close_btn"));

            closeButton.setOnClickListener(new SplashCloseClickListener(this, param));

            layoutHelper.attachActivity(popWindowImpl.moduleManager.getActivity());
        }

        layoutHelper.addFloatView(rootLayout, 100, 100);

        resizeBrowser(rootLayout, browser, param.getWidthPercent(), param.getHeightPercent());
        browser.setBrowserCallBack(this);
        browser.loadUrl(param.getUrl());

        if (param.getAutoCloseSeconds() > 0) {
            SplashAutoCloseTask task = new SplashAutoCloseTask(this, param);
            autoCloseTimer = new Timer();
            autoCloseTimer.schedule(task, param.getAutoCloseSeconds() * 1000);
        }
    }

    /**
     * 跳转应用宝回调。
     */
    @Override
    public void onInstallYyb() {
        // Only reports the event; the window stays open.
        if (popInfo != null) {
            PopWindowEventReporter.report("EVENT_POP_INSTALL_YYB", popInfo);
        } else if (splashInfo != null) {
            PopWindowEventReporter.report("EVENT_SP_INSTALL_YYB", splashInfo);
        }
    }

    /**
     * 停止自动关闭回调。
     */
    @Override
    public void onStopAutoClose() {
        // The timer keeps running, but its runnable now skips release and reporting.
        autoCloseEnabled = false;
        if (popInfo != null) {
            PopWindowEventReporter.report("EVENT_POP_STOP_AUTO", popInfo);
        } else if (splashInfo != null) {
            PopWindowEventReporter.report("EVENT_SP_STOP_AUTO", splashInfo);
        }
    }

    /**
     * 返回当前使用的浏览器引用。
     * @return Browser
     */
    public Browser getBrowser() {
        return browser;
    }

}
