/*
 * Contract of the pay module: two ways to start a payment and one query for pf data, each
 * answering through its own callback with a result code and a string.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulesinterface;

import com.tencent.gameadsdk.sdk.TencentGameADLoginInfo;

public interface ModulePayInterface extends BaseModuleInterface {
    void pay(String productId, boolean initCheckEnv, String productName, TencentGameADLoginInfo tencentGameADLoginInfo,
             String ts, int amount, int rate, String zoneIdInfo, String currency, PayResultCallBack callBack);

    void payItem(String itemId, String itemName, String productName, TencentGameADLoginInfo tencentGameADLoginInfo,
                 String amount, String ext0, String ext1, PayResultCallBack callBack);

    void getPFData(TencentGameADLoginInfo tencentGameADLoginInfo, String itemId, PFDataCallBack callBack);

    /**
     * Receives the outcome of pay or payItem.
     */
    interface PayResultCallBack {
        void onPayResult(int resultCode, String resultMsg);
    }

    /**
     * Receives the answer of getPFData.
     */
    interface PFDataCallBack {
        void onPFData(int resultCode, String pfData);
    }
}
