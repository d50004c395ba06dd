/*
 * Contract of the module that loads and shows splash screens and pop-up windows.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulesinterface;

public interface ModulePopWindowInterface extends BaseModuleInterface {
    void loadSplashScreen();

    void loadPopWindow();

    void showPopWindow(boolean contrl);

    void installYYB();
}
