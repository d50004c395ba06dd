/*
 * Public static entry point for games: it initializes the SDK core with an application and a debug
 * flag, records login data, and routes payment requests through the nested PayAPI class to the
 * SdkCore singleton, which passes them on to a loaded pay module. Init must run before the other
 * calls, because it sets up the reporting and module state they depend on.
 */
package com.tencent.gameadsdk.sdk;

import android.app.Application;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.analytics.AnalyticsReporter;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePayInterface;

public class TencentGameADAPI {
    /**
     * SDK初始化
     *
     * @param application Application
     * @param debugMode   是否是Debug模式
     */
    public static void Init(Application application, boolean debugMode) {
        if (debugMode) {
            Toast.makeText(application, "当前TencentGameAD_SDK运行在Debug模式下，发布前请关闭", Toast.LENGTH_SHORT).show();
        }

        // Set before init because SdkCore.init passes this static flag to DebugSettings; swapping
        // the two lines would give modules the old value (false on first launch).
        SdkCore.debugMode = debugMode;
        // Must come before the init report below, because init is what initializes the
        // UserActionManager that reportInit sends through.
        SdkCore.getInstance().init(application);

        // report
        AnalyticsReporter.reportInit(debugMode);
    }

    public static String getVersion() {
        return "1.0.9";
    }

    /**
     * SDK登录时，设置登录相关数据
     *
     * @param loginInfo 登录数据
     */
    public static void setLoginInfo(TencentGameADLoginInfo loginInfo) {
        SdkCore.getInstance().login(loginInfo);
    }

    /**
     * 支付相关API
     */
    public final static class PayAPI {
        /**
         * Forwards every argument in the same position to SdkCore.pay without checking or
         * converting it; no callback fires if no pay module is loaded.
         */
        public static void pay(String productId, boolean initCheckEnv, String productName, TencentGameADLoginInfo tencentGameADLoginInfo,
                               String ts, int amount, int rate,
                               @Nullable String zoneIdInfo, @Nullable String currency, ModulePayInterface.PayResultCallBack callBack) {
            SdkCore.getInstance().pay(productId, initCheckEnv, productName, tencentGameADLoginInfo, ts, amount, rate, zoneIdInfo, currency, callBack);
        }

        public static void payItem(String itemId, String itemName, String productName, TencentGameADLoginInfo tencentGameADLoginInfo,
                                   String amount, @Nullable String ext0, @Nullable String ext1,
                                   ModulePayInterface.PayResultCallBack callBack) {
            SdkCore.getInstance().payItem(itemId, itemName, productName, tencentGameADLoginInfo, amount, ext0, ext1, callBack);
        }

        public static void getPFData(TencentGameADLoginInfo tencentGameADLoginInfo, String itemId, ModulePayInterface.PFDataCallBack callBack) {
            SdkCore.getInstance().getPFData(tencentGameADLoginInfo, itemId, callBack);

        }
    }

}
