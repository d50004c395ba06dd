/*
 * Robolectric tests of the four statistics plugins, driven the way a game drives them. Each test
 * plays one session through the host's IPublic binder. It then checks what each SDK class kept in
 * its static config and events fields, and which SDK events reached the loopback server, fetched
 * with logged. The payment tests for toutiaoPlugin call it directly and steer it through values
 * written to shared preferences.
 */
package cc.raltato.dkm.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import cc.raltato.dkm.plugin.KuaiShou.KuaiShouPlugin;
import cc.raltato.dkm.plugin.guangDianTong.guangDianTongPlugin;
import cc.raltato.dkm.plugin.toutiaodata.toutiaoPlugin;
import cc.raltato.dkm.plugin.ucdata.ucPlugin;
import cc.sylerel.IPublic;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.openapi.AkSDK;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qihoo360.replugin.RePlugin;
import com.qq.gdt.action.GDTAction;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsPluginsTest {
    private static LoopbackServer server;
    private Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test in the class: it starts before the first test and stops
        // after the last.
        server = new LoopbackServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The game starts the SDK with its permissions held, then plays through the host binder. */
    private void playSession() throws Exception {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AkSDK.getInstance().init(game);
        // The host is reached through the global binder registered under this name, which the AIDL
        // stub wraps as IPublic.
        IPublic host = IPublic.Stub.asInterface(RePlugin.getGlobalBinder("AkSDK_Global_Binder_PublicImpl"));
        host.onResume();
        host.setRegisterWithAccountID("acc-1");
        host.setLoginSuccessBusiness("acc-1");
        // Start and completion carry the same order, price 12 and amount 60; only the last
        // argument differs, 0 then 1.
        host.setGamePaymentStart("gems", "order-1", "60001", "60 gems", "CNY", 12f, 60f, "alipay", 0);
        host.setGamePayment("gems", "order-1", "60001", "60 gems", "CNY", 12f, 60f, "alipay", 1);
        host.createRole("{\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":1}");
        host.roleUpLevel("{\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":2}");
        host.onPause();
        host.exitSdk();
    }

    private static JSONObject logged(String eventId) throws Exception {
        // Waits up to 10000 ms for an event whose event_id matches. A null result fails with the
        // id in the message; otherwise the event's params object is returned.
        JSONObject event = server.await(server.sdkEvents, "event_id", eventId, 10000);
        assertNotNull(eventId + " reached the event log", event);
        return event.getJSONObject("params");
    }

    private static <T> T plugin(Class<T> type) {
        // Answers the first loaded plugin of the given class, or null when none is loaded.
        for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
            if (type.isInstance(plugin)) {
                return type.cast(plugin);
            }
        }
        return null;
    }

    @Test
    public void kuaiShouReportsToTurboAgent() throws Exception {
        playSession();
        assertEquals("70001", TurboAgent.config.appId);
        assertTrue(TurboAgent.events.containsAll(java.util.Arrays.asList("onAppActive", "onPageResume", "onRegister", "onPay:12.0", "onPagePause")));
        assertEquals("70001", logged("TurboAgent.init").getString("mKuaiShouAppId"));
        logged("TurboAgent.onAppActive");
        logged("TurboAgent.onRegister");
        assertEquals("12.0", logged("TurboAgent.onPay").getString("ext1"));
    }

    @Test
    public void guangDianTongReportsToGdtAction() throws Exception {
        playSession();
        assertEquals("1110001", GDTAction.userActionSetId);
        // Among the expected actions, the 12.0 price shows up as 1200 in PURCHASE, and CHECKOUT
        // joins 60001, 1 and CNY.
        assertTrue(GDTAction.actions.containsAll(java.util.Arrays.asList("START_APP:{\"length_of_stay\":1}", "REGISTER", "CHECKOUT:60001:1:CNY",
                "PURCHASE:{\"value\":\"1200\"}", "CREATE_ROLE:Knight", "UPDATE_LEVEL:2")));
        logged("GDTAction.init");
        assertEquals("acc-1", logged("ActionUtils.onLogin").getString("accountId"));
        assertEquals("1200", logged("GDTAction.logAction_ActionType.PURCHASE").getString("value"));
        assertEquals("Knight", logged("ActionUtils.onCreateRole").getString("setGameEvent_name"));
    }

    @Test
    public void toutiaoReportsToAppLog() throws Exception {
        playSession();
        assertEquals("164001", AppLog.config.aid);
        assertTrue(GameReportHelper.events.containsAll(java.util.Arrays.asList("register:官方sdk", "login:官方sdk", "purchase:60001:12",
                "createRole:r1", "updateLevel:2")));
        logged("TeaAgent.init");
        logged("GameReportHelper.onEventLogin");
        assertEquals("12", logged("toutiao_setGamePayment").getString("price"));
        assertEquals("2", logged("GameReportHelper.onEventUpdateLevel").getString("updateLevel"));
    }

    @Test
    public void ucReportsToGism() throws Exception {
        playSession();
        assertEquals("5001", GismSDK.config.appID);
        assertTrue(GismSDK.events.contains("launch") && GismSDK.events.contains("exit"));
        assertTrue(GismSDK.events.toString().contains("payAmount=12.0"));
        // The init event must carry a non-empty oaid.
        assertTrue(logged("GismSDK.init").getString("oaid").length() > 0);
        assertEquals("12.0", logged("GismSDK.onPayEvent").getString("payAmount"));
        assertEquals("2", logged("GismSDK.roleUpLevel").getString("level"));
        logged("GismSDK.onExitApp");
    }

    /**
     * Calls toutiaoPlugin directly with an empty role. The product id is built from the price, so
     * 30f expects the entry purchase:p30.0:30.
     */
    private void payToutiao(float price) {
        AkPayParam pay = new AkPayParam();
        pay.setProductId("p" + price);
        pay.setPrice(price);
        plugin(toutiaoPlugin.class).setGamePayment(new AkRoleParam(), pay, "o", "alipay", "CNY", price, 0f, "gems", 1);
    }

    @Test
    public void toutiaoPaymentPolicyFollowsItsStoredFlags() throws Exception {
        playSession();
        // flag 2 is expected to stop purchase reports outright.
        game.getSharedPreferences("toutiaoConfig", 0).edit().putString("flag", "2").commit();
        payToutiao(30f);
        assertTrue(!GameReportHelper.events.contains("purchase:p30.0:30"));

        // With flag 1, day2NotUpload and a limit of 10, a payment of 10 is expected to be dropped
        // and one of 11 reported, so only amounts above the limit count.
        game.getSharedPreferences("toutiaoConfig", 0).edit().putString("flag", "1").putString("day2NotUpload", "1")
                .putString("toutiaoDay2Money", "10").commit();
        payToutiao(10f);
        payToutiao(11f);
        assertTrue(!GameReportHelper.events.contains("purchase:p10.0:10"));
        assertTrue(GameReportHelper.events.contains("purchase:p11.0:11"));

        // Moving initTimeMillis two days back is expected to stop the report of 50, even though 50
        // is above the limit.
        game.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putString("initTimeMillis", String.valueOf(System.currentTimeMillis() - 2L * 24 * 3600 * 1000)).commit();
        payToutiao(50f);
        assertTrue(!GameReportHelper.events.contains("purchase:p50.0:50"));
    }

    @Test
    public void toutiaoSameDayGateFollowsTheLocalDay() throws Exception {
        playSession();
        TimeZone zone = TimeZone.getDefault();
        // A zone whose local date differs from the UTC date right now.
        long utcHour = System.currentTimeMillis() / 3600000 % 24;
        // The chosen zone puts local time an hour before or just after UTC midnight. At 03 UTC it
        // picks GMT-4, so the local clock reads 23 on the previous day; at 15 UTC it picks GMT+9,
        // so it reads 00 on the next day.
        TimeZone.setDefault(TimeZone.getTimeZone(utcHour < 12 ? "GMT-" + (utcHour + 1) : "GMT+" + (24 - utcHour)));
        try {
            game.getSharedPreferences("toutiaoConfig", 0).edit().putString("flag", "1").putString("day2NotUpload", "1")
                    .putString("toutiaoDay2Money", "10").commit();
            game.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                    .putString("initTimeMillis", String.valueOf(System.currentTimeMillis())).commit();
            // The install time is now and 12 is above the limit of 10, so the report is expected
            // when the same-day check uses the local date.
            payToutiao(12f);
            assertTrue(GameReportHelper.events.contains("purchase:p12.0:12"));
        } finally {
            // The default zone is restored even when an assertion fails, since later tests share
            // it.
            TimeZone.setDefault(zone);
        }
    }
}
