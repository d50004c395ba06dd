package com.tencent.gameadsdk.sdk.impl.modules.modulepay;

import com.tencent.gameadsdk.sdk.TencentGameADLoginInfo;
import com.tencent.gameadsdk.sdk.impl.modules.ModuleManager;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.BaseModuleImpl;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePayInterface;

import standin.BillingService;

/**
 * Stand-in for the ad SDK's pay module, over the billing stand-in: pay and payItem answer unpaid
 * and getPFData answers that no billing data is to be had, unless a test says otherwise.
 */
public class ModulePayImpl extends BaseModuleImpl implements ModulePayInterface {
    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = -1;
    public static final int RESULT_NO_PF_DATA = -2;

    public ModulePayImpl(ModuleManager moduleManager) {
        super(moduleManager);
    }

    @Override
    public void pay(String productId, boolean initCheckEnv, String productName, TencentGameADLoginInfo tencentGameADLoginInfo,
                    String ts, int amount, int rate, String zoneIdInfo, String currency, PayResultCallBack callBack) {
        answer(BillingService.charge(productId), callBack);
    }

    @Override
    public void payItem(String itemId, String itemName, String productName, TencentGameADLoginInfo tencentGameADLoginInfo,
                        String amount, String ext0, String ext1, PayResultCallBack callBack) {
        answer(BillingService.charge(itemId), callBack);
    }

    @Override
    public void getPFData(TencentGameADLoginInfo tencentGameADLoginInfo, String itemId, PFDataCallBack callBack) {
        String pfData = BillingService.pfData;
        if (pfData == null) {
            callBack.onPFData(RESULT_NO_PF_DATA, "no billing data");
        } else {
            callBack.onPFData(RESULT_PAID, pfData);
        }
    }

    private static void answer(String status, PayResultCallBack callBack) {
        if (BillingService.PAID.equals(status)) {
            callBack.onPayResult(RESULT_PAID, status);
        } else {
            callBack.onPayResult(RESULT_UNPAID, status);
        }
    }
}
