/*
 * Implements the pop-window module. The constructor registers two package-change receivers on the
 * application. loadPopWindow and loadSplashScreen hand requests to the bridge, with listeners that
 * act on the loaded entities, and showPopWindow shows the stored pop entity once on the UI thread.
 * The manager's application must be set before this module is obtained through getModule, because
 * the constructor registers the receivers through it.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import android.content.Intent;
import android.content.IntentFilter;

import com.tencent.gameadsdk.sdk.impl.modules.ModuleManager;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.PopWindowBridge;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.request.PopRequest;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.request.SplashRequest;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.function.install.ApkInstaller;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view.PopWindowController;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.BaseModuleImpl;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePopWindowInterface;

public class ModulePopWindowImpl extends BaseModuleImpl implements ModulePopWindowInterface {

    private PopWindowBridge popWindowModel = new PopWindowBridge(this); //数据层

    /**
     * Separate controllers for the pop window and for the splash screen; SplashShowTask shows
     * splashes through splashScreenView.
     */
    PopWindowController popWindowView = new PopWindowController(this);
    PopWindowController splashScreenView = new PopWindowController(this);
    /**
     * Set by PopWindowLoadListener when a pop entity loads and cleared by showPopWindow, so each
     * loaded entity is shown at most once.
     */
    PopWindowEntity mEntity;

    YybInstallReceiver receiverForPopWindow;
    YybInstallReceiver receiverForSPWindow;

    public ModulePopWindowImpl(ModuleManager moduleManager) {
        super(moduleManager);
        addInstallReceiver();
    }

    //注册广播
    public void addInstallReceiver() {
        // Both receivers use identical filters, so every package broadcast reaches both, and each
        // one reports against its own stored entity.
        receiverForPopWindow = new YybInstallReceiver();
        IntentFilter filterForPop = new IntentFilter();
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        filterForPop.addDataScheme("package");
        filterForPop.addAction(Intent.ACTION_PACKAGE_ADDED);
        filterForPop.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filterForPop.addAction(Intent.ACTION_PACKAGE_REMOVED);
        moduleManager.getApplication().registerReceiver(receiverForPopWindow, filterForPop);

        receiverForSPWindow = new YybInstallReceiver();
        IntentFilter filterForSP = new IntentFilter();
        filterForSP.addDataScheme("package");
        filterForSP.addAction(Intent.ACTION_PACKAGE_ADDED);
        filterForSP.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filterForSP.addAction(Intent.ACTION_PACKAGE_REMOVED);
        moduleManager.getApplication().registerReceiver(receiverForSPWindow, filterForSP);
    }

    @Override
    public void installYYB() {
        ApkInstaller.installApk(moduleManager.getActivity(), "channel_74810971_1005469_1554120599624.apk");
    }

    //加载弹窗广告
    @Override
    public void loadPopWindow() {
        popWindowModel.handlePop(new PopRequest(new PopWindowLoadListener(this)));
    }

    //加载开屏广告
    @Override
    public void loadSplashScreen() {
        popWindowModel.handleSplash(new SplashRequest(new SplashScreenLoadListener(this)));
    }

    @Override
    public void showPopWindow(boolean contrl) {
        if (mEntity == null) return;
        // The NPC click passes false, which marks the entity with dismiss code -1 before it is
        // shown.
        if (!contrl)
            mEntity.setDismissCode(-1);
        moduleManager.getActivity().runOnUiThread(new ShowPopTask(this, mEntity));
        // Cleared after posting, and ShowPopTask keeps its own reference, so a second call before
        // the next load does nothing.
        mEntity = null;
    }
}
