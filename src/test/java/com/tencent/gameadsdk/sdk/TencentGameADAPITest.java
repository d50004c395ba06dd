/*
 * Checks the Tencent game ad SDK as the application started it. Its startup, lifecycle, login and
 * duration beacons reach the loopback server, and the pay API answers through the pay module. The
 * module manager returns null for modules it cannot provide. beacon polls the server's list
 * because beacons arrive asynchronously, while pay callbacks are asserted right after each call.
 * BillingService's paid flag is static, so the paid case restores it in finally.
 */
package com.tencent.gameadsdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.bugly.gameadsdk.crashreport.CrashReport;
import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.modules.ModuleManager;
import com.tencent.gameadsdk.sdk.impl.modules.modulepay.ModulePayImpl;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.BaseModuleInterface;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePayInterface;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePopWindowInterface;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.BillingService;
import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class TencentGameADAPITest {
    private static LoopbackServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LoopbackServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 200 times with a 50 ms sleep between rounds, about 10 seconds, scanning the list
     * inside the server's monitor. A null key matches any event of that name; otherwise
     * params[key] must equal value, which must then be non-null. Returns null when nothing
     * matched.
     */
    private static JSONObject beacon(String event, String key, String value) throws Exception {
        for (int i = 0; i < 200; i++) {
            synchronized (server) {
                for (JSONObject e : server.beaconEvents) {
                    if (event.equals(e.optString("event")) && (key == null || value.equals(e.getJSONObject("params").optString(key)))) {
                        return e;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void startedSdkReportsLifecycleDurationAndLogin() throws Exception {
        // The crash reporter's app id is set during the application's startup, before any test
        // code runs.
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.appId);
        assertEquals("false", beacon("EVENT_BASE_SDK_INIT", null, null).getJSONObject("params").getString("isDebug"));
        assertNotNull(beacon("EVENT_BASE_SDK_DURATION", null, null));

        // Resume makes the SDK see the app in the foreground; pause and stop clear that.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create().start().resume();
        assertTrue(SdkCore.getInstance().isForeground());
        game.pause().stop();
        assertFalse(SdkCore.getInstance().isForeground());
        // Lifecycle beacons name the activity state in params.eventStateName, one beacon per
        // state.
        assertNotNull(beacon("EVENT_BASE_SDK_LIFE_CYCLE", "eventStateName", "onCreate"));
        assertNotNull(beacon("EVENT_BASE_SDK_LIFE_CYCLE", "eventStateName", "onStop"));

        // The login beacon carries the openid and the platform name, WX here.
        TencentGameADAPI.setLoginInfo(new TencentGameADLoginInfo(TencentGameADLoginInfo.LoginPlatform.WX, "open-42"));
        JSONObject login = beacon("EVENT_BASE_SDK_LOGIN", "openid", "open-42");
        assertEquals("WX", login.getJSONObject("params").getString("platform"));
    }

    @Test
    public void payApiReachesThePayModuleWhichAnswersUnpaid() {
        TencentGameADLoginInfo login = new TencentGameADLoginInfo(TencentGameADLoginInfo.LoginPlatform.QQ, "open-1");
        final int[] results = new int[3];
        // Each callback fires before its call returns; each call writes its own slot in results.
        TencentGameADAPI.PayAPI.pay("gem", false, "Gems", login, "ts", 60, 10, null, "CNY", new ModulePayInterface.PayResultCallBack() {
            public void onPayResult(int resultCode, String resultMsg) {
                results[0] = resultCode;
            }
        });
        TencentGameADAPI.PayAPI.payItem("item", "Item", "Gems", login, "1", null, null, new ModulePayInterface.PayResultCallBack() {
            public void onPayResult(int resultCode, String resultMsg) {
                results[1] = resultCode;
            }
        });
        TencentGameADAPI.PayAPI.getPFData(login, "item", new ModulePayInterface.PFDataCallBack() {
            public void onPFData(int resultCode, String pfData) {
                results[2] = resultCode;
            }
        });
        // Without payment both pay and payItem answer RESULT_UNPAID, and getPFData with no data
        // answers RESULT_NO_PF_DATA.
        assertEquals(ModulePayImpl.RESULT_UNPAID, results[0]);
        assertEquals(ModulePayImpl.RESULT_UNPAID, results[1]);
        assertEquals(ModulePayImpl.RESULT_NO_PF_DATA, results[2]);

        BillingService.setPaid(true);
        try {
            TencentGameADAPI.PayAPI.pay("gem", false, "Gems", login, "ts", 60, 10, null, "CNY", new ModulePayInterface.PayResultCallBack() {
                public void onPayResult(int resultCode, String resultMsg) {
                    results[0] = resultCode;
                }
            });
            assertEquals(ModulePayImpl.RESULT_PAID, results[0]);
        } finally {
            BillingService.setPaid(false);
        }
    }

    /**
     * No manager knows this interface, so lookup finds no implementation.
     */
    private interface UnregisteredModule extends BaseModuleInterface {
    }

    @Test
    public void moduleLookupGivesNullForAnAbsentOrUnbuildableModule() {
        ModuleManager manager = new ModuleManager();
        assertNull(manager.getModule(UnregisteredModule.class));
        // Without an application the pop-window module can't be built, and lookup gives null
        // rather than throwing.
        assertNull("no application to register its receivers with", manager.getModule(ModulePopWindowInterface.class));

        // Once the application is set, the same lookup succeeds.
        manager.setApplication(RuntimeEnvironment.getApplication());
        assertNotNull(manager.getModule(ModulePopWindowInterface.class));
    }
}
