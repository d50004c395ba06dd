/*
 * Exercises HostMethodConfig as forwarders from the host into the SDK, checking each call by its
 * visible effect. Mostly that effect is the code and data delivered to the single AkSDK result
 * callback, which every step overwrites. The first test walks through init, main-thread run, pay,
 * result passing, logout, float closing, HTTP keys and URL setup in sequence, reading each effect
 * before the next call. The second test tracks checkOrderId's pending orders as counts relative to
 * a starting value.
 */
package cc.sylerel.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.callback.AkResultCallback;
import cc.sylerel.openapi.AkSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountService;
import standin.BillingService;

@RunWith(RobolectricTestRunner.class)
public class HostMethodConfigTest {

    @Test
    public void everyForwarderReachesItsTarget() throws Exception {
        HostMethodConfig host = HostMethodConfig.getInstance();
        final int[] code = {0};
        final JSONObject[] data = {null};
        // Holds only the latest result, so each assertion has to follow its own call directly.
        AkSDK.getInstance().setResultCallback(new AkResultCallback() {
            public void onResult(int c, JSONObject d) {
                code[0] = c;
                data[0] = d;
            }
        });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        host.getAksdk_Init(game);
        assertSame(game, host.getActivity());

        final boolean[] ran = {false};
        host.getAKsdk_RunOnMainThread(new Runnable() {
            public void run() {
                ran[0] = true;
            }
        });
        // The runnable has already run when the call returns, since the flag is asserted at once
        // with no looper idling.
        assertTrue(ran[0]);

        AkPayParam param = new AkPayParam();
        param.setProductId("gem_60");
        param.setPrice(6f);
        host.getAksdk_pay(param);
        // With billing in its default unpaid state, pay reports PAY_FAIL and passes billing's
        // UNPAID status along in the data.
        assertEquals(AkSDK.PAY_FAIL, code[0]);
        assertEquals(BillingService.UNPAID, data[0].getString("status"));

        // The code is passed through unchanged to the result callback.
        host.getAKsdk_getResultCallback(99, new JSONObject().put("exit", true));
        assertEquals(99, code[0]);

        AkSDKConfig.sNewUid = "u1";
        host.getAksdk_logout();
        assertEquals(AkSDK.LOGOUT_SUCCESS, code[0]);
        // Logout reports LOGOUT_SUCCESS and clears the stored uid.
        assertNull(AkSDKConfig.sNewUid);
        host.closeFloat();
        assertFalse(AccountService.floatShown);

        // The arguments come as name/value pairs: Key gets cc.sylerel and Key3 gets k3.
        host.setDkmHttpKey("Key", "cc.sylerel", "Key3", "k3");
        assertEquals("cc.sylerel", dkmHttp.Key);
        assertEquals("k3", dkmHttp.Key3);
        System.setProperty("dkm.sdk.url", "http://127.0.0.1:8");
        host.getdkmHttp_InitURL();
        assertEquals("http://127.0.0.1:8/sdk/event_log", host.getAKHttpApiKey("SDK_EVENT_LOG"));
    }

    @Test
    public void pendingOrdersStayUntilBillingSettlesThem() {
        AkPayParam param = new AkPayParam();
        HostMethodConfig host = HostMethodConfig.getInstance();
        // Pending orders are held statically and may remain from other tests, so counts are
        // measured from before.
        int before = checkOrderId.pendingCount();
        host.getCheckOrderId_addOrderId(null, "order-1", param);
        host.getCheckOrderId_addOrderId(null, "order-2", param);

        // checkState leaves unpaid orders pending, so the count is still before + 2.
        host.getCheckOrderId_checkState();
        assertEquals(before + 2, checkOrderId.pendingCount());

        BillingService.setOrderStatus("order-1", BillingService.PAID);
        // Once billing reports order-1 as PAID, a status check drops it, leaving before + 1.
        host.getCheckOrderId_checkOderIdStatus();
        assertEquals(before + 1, checkOrderId.pendingCount());
    }
}
