/*
 * Reports package added, replaced and removed broadcasts, only for one fixed package name, as
 * events tagged with the entity set on this receiver. The pop entity wins when both are set, and
 * with neither set nothing is reported. ModulePopWindowImpl registers one instance for pop windows
 * and one for splash screens.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.gameadsdk.sdk.impl.base.log.GameAdLog;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report.PopWindowEventReporter;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;

class YybInstallReceiver extends BroadcastReceiver {

    private PopWindowEntity popEntity;

    /**
     * Set by SplashShowTask on the splash receiver once a splash has been shown.
     */
    private SplashEntity splashEntity;

    public void setPopEntity(PopWindowEntity popEntity) {
        this.popEntity = popEntity;
    }

    public void setSplashEntity(SplashEntity splashEntity) {
        this.splashEntity = splashEntity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GameAdLog.debug("YYBInstallBroadCastReceiver onReceive");
        String action = intent.getAction();
        // Package broadcasts carry a package: URI, so the scheme-specific part is the affected
        // package name.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName.equals("com.tencent.android.qqdownloader")) {//判断包名是否是应用宝的包名
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED: {
                    GameAdLog.debug("ACTION_PACKAGE_ADDED");
                    // Each broadcast gives one event at most: the pop event when popEntity is set,
                    // else the splash event.
                    if (popEntity != null) {
                        PopWindowEventReporter.report("EVENT_POP_INSTALL_YYB_SUCCESS", popEntity);
                    } else if (splashEntity != null) {
                        PopWindowEventReporter.report("EVENT_SP_INSTALL_YYB_SUCCESS", splashEntity);
                    }
                    break;
                }
                case Intent.ACTION_PACKAGE_REPLACED: {
                    GameAdLog.debug("ACTION_PACKAGE_REPLACED");

                    if (popEntity != null) {
                        PopWindowEventReporter.report("EVENT_POP_REPLACED_YYB", popEntity);
                    } else if (splashEntity != null) {
                        PopWindowEventReporter.report("EVENT_SP_REPLACED_YYB", splashEntity);
                    }
                    break;
                }
                case Intent.ACTION_PACKAGE_REMOVED: {
                    GameAdLog.debug("ACTION_PACKAGE_REMOVED");
                    if (popEntity != null) {
                        PopWindowEventReporter.report("EVENT_POP_REMOVED_YYB", popEntity);

                    } else if (splashEntity != null) {
                        PopWindowEventReporter.report("EVENT_SP_REMOVED_YYB", splashEntity);
                    }
                    break;
                }
                // The filters registered in ModulePopWindowImpl deliver no other actions; any that
                // arrive are ignored.
                default:
                    break;
            }
        }
    }
}
