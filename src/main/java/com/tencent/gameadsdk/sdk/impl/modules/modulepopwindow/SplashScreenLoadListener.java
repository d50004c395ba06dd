/*
 * Decides whether a loaded splash is shown. It is scheduled when its install flag is nonzero or
 * when the package checked through ApkInstaller is not installed, and dropped otherwise; load
 * errors are ignored.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.callback.SplashLoadCallback;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.function.install.ApkInstaller;

import java.util.Timer;

class SplashScreenLoadListener implements SplashLoadCallback {
    final ModulePopWindowImpl owner;

    SplashScreenLoadListener(ModulePopWindowImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(final SplashEntity entity) {

        if (entity.getInstallFlag() != 0 || !ApkInstaller.isPackageInstalled("com.tencent.android.qqdownloader", owner.moduleManager.getActivity())) {
            if (entity.getDelaySeconds() >= 0) {
                // Seconds become milliseconds for Timer, e.g. 2 becomes 2000. A negative delay
                // shows nothing.
                new Timer().schedule(new SplashTimerTask(this, entity), entity.getDelaySeconds() * 1000);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
