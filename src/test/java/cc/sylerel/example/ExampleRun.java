/*
 * Drives one scripted session of the example game against a loopback server and prints a numbered
 * line per job through say. startServers loads the server with the answers that the ad SDK and the
 * beacon will fetch. run then goes in order through install, login, permissions, plugins, binder
 * calls, payments, pop-ups, the web bridge and run-info ticks. Most steps wait on the server for
 * the event they produce before printing it.
 */
package cc.sylerel.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.webkit.WebView;

import cc.sylerel.IPublic;
import cc.sylerel.framework.bean.AkPayParam;
import cc.sylerel.framework.permissions.PermissionCallback;
import cc.sylerel.framework.permissions.PermissionFragmentActivity;
import cc.sylerel.framework.plugin.IStatistics;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.openapi.AkSDK;
import cc.sylerel.yybplugin.lib.R;

import com.bytedance.applog.GameReportHelper;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qihoo360.replugin.RePlugin;
import com.qq.gdt.action.GDTAction;
import com.tencent.gameadsdk.sdk.TencentGameADAPI;
import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.base.webview.Browser;
import com.tencent.gameadsdk.sdk.impl.base.webview.storage.ThreadUtil;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePayInterface;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePopWindowInterface;
import com.tencent.gameadsdkbeacon.runinfo.ModuleImpl;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoopbackServer;

/**
 * Runs the example game on the Android host: the manifest's AkApplication starts, the launcher
 * GameActivity starts the SDK, and the game plays; each job prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    private static LoopbackServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new LoopbackServer();
        // start answers the server's own address, which the pop-window answer below uses for its
        // image link, so the image is also fetched from this server.
        String address = server.start();
        server.npcImage = new byte[] {(byte) 0x89, 'P', 'N', 'G'};
        // The strategy the beacon receives at start; both values arrive as the string true.
        server.beaconStrategy = "{\"memOnOff\":\"true\",\"cpuOnOff\":\"true\"}";
        // Each answer is keyed by request name and has the same shape: code 0, message ok, subcode
        // 0 and a data object.
        server.adAnswers.put("get_pop_window", "{\"code\":0,\"message\":\"ok\",\"subcode\":0,\"data\":{\"url\":\"https://pop.example/ad.html\","
                + "\"display_type\":1,\"npc_image_url\":\"" + address + "/img/npc.png\"}}");
        server.adAnswers.put("get_splash_screen", "{\"code\":0,\"message\":\"ok\",\"subcode\":0,\"data\":{\"url\":\"https://splash.example/sp.html\","
                + "\"delay_seconds\":1,\"auto_close_seconds\":2,\"install_flag\":1}}");
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
    }

    private static void say(int job, String what) {
        System.out.println("[job " + job + "] " + what);
    }

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds. The loop ends as soon as the condition
        // holds, and it returns quietly if the condition never holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String beacon(String event) throws Exception {
        // Waits up to 10000 ms; a miss is printed as not seen rather than failing the run.
        JSONObject found = server.await(server.beaconEvents, "event", event, 10000);
        return found == null ? event + " not seen" : event + " " + found.getJSONObject("params");
    }

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        say(1, "host started: theme " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
                RuntimeEnvironment.getApplication().getThemeResId()) + ", OAID " + dkmHttp.OAID + ", binder "
                + RePlugin.getGlobalBinder("AkSDK_Global_Binder_PublicImpl").getClass().getSimpleName());
        // The plug-in is installed from the resources archive under target, and its success shows
        // up as an SDK event.
        RePlugin.install(new java.io.File("target/resources.ap_").getAbsolutePath());
        say(1, "plug-in installed: " + server.await(server.sdkEvents, "event_id", "application_replugin_install_success", 10000));
        say(7, "ad SDK started: " + beacon("EVENT_BASE_SDK_INIT"));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        say(7, "login reported: " + beacon("EVENT_BASE_SDK_LOGIN") + ", foreground " + SdkCore.getInstance().isForeground());

        // A one-element array lets the anonymous callback record which of its three answers came,
        // since the callback can only capture effectively final locals.
        final String[] permission = {""};
        PermissionFragmentActivity.request(game, new String[0], new PermissionCallback() {
            public void permissionGranted() {
                permission[0] = "granted";
            }

            public void permissionDenied() {
                permission[0] = "denied";
            }

            public void permissionNeverAskAgain() {
                permission[0] = "never ask again";
            }
        });
        // The request starts an activity from the game; building that activity from the intent
        // carries out the request with an empty permission list.
        Robolectric.buildActivity(PermissionFragmentActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        say(2, "permission request for nothing: " + permission[0]);

        StringBuilder plugins = new StringBuilder();
        for (IStatistics plugin : AkSDK.getInstance().getPlugins()) {
            plugins.append(plugin.getClass().getSimpleName()).append(' ');
        }
        say(6, "statistics plugins loaded: " + plugins);

        IPublic host = IPublic.Stub.asInterface(RePlugin.getGlobalBinder("AkSDK_Global_Binder_PublicImpl"));
        host.setRegisterWithAccountID("acc-1");
        host.createRole("{\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":1}");
        // One payment with price 12, whose GismSDK.onPayEvent entry is awaited below.
        host.setGamePayment("gems", "order-1", "60001", "60 gems", "CNY", 12f, 60f, "alipay", 1);
        say(5, "binder calls reached the plugins: KuaiShou " + TurboAgent.events + ", GDT " + GDTAction.actions
                + ", toutiao " + GameReportHelper.events + ", UC " + GismSDK.events);
        JSONObject event = server.await(server.sdkEvents, "event_id", "GismSDK.onPayEvent", 10000);
        say(3, "SDK event log: " + server.sdkEvents.size() + " events, e.g. " + event);

        AkPayParam pay = new AkPayParam();
        pay.setProductId("60001");
        pay.setPrice(12f);
        AkSDK.getInstance().pay(pay);
        // GameActivity keeps the last result code and text it was given, and they are printed as
        // they stand.
        say(4, "AkSDK.pay answered " + game.lastResultCode + " " + game.lastResult);

        // Null login info and null zone; the answer arrives through the callback.
        TencentGameADAPI.PayAPI.pay("60001", false, "60 gems", null, "ts", 12, 1, null, "CNY", new ModulePayInterface.PayResultCallBack() {
            public void onPayResult(int resultCode, String resultMsg) {
                say(8, "ad SDK pay answered " + resultCode + " " + resultMsg);
            }
        });

        ModulePopWindowInterface popWindow = SdkCore.getInstance().getModuleManager().getModule(ModulePopWindowInterface.class);
        say(9, "NPC icon: " + beacon("EVENT_NPC"));
        popWindow.showPopWindow(false);
        say(9, "pop-up: " + beacon("EVENT_POP_EXPLORE"));
        // The splash event is polled with a 10 ms wait per round while idleUntil runs the main
        // looper, so delayed main-thread work can take place.
        idleUntil(() -> server.await(server.beaconEvents, "event", "EVENT_SP_EXPLORE", 10) != null);
        say(9, "splash: " + beacon("EVENT_SP_EXPLORE"));

        Browser browser = new Browser(game);
        WebView page = browser.findViewById(R.id.com_tencent_gaeasdk_webview);
        // The page's request goes in as a URL the client intercepts. Both loopers are then idled
        // so the bridge's work and its posted answer run, and the last loaded URL shows what the
        // bridge sent back.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jsb://getVersion/1/onVersion");
        shadowOf(ThreadUtil.getHandler("").getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        say(10, "page asked getVersion, bridge answered " + shadowOf(page).getLastLoadedUrl());

        ModuleImpl runInfo = ModuleImpl.getInstance(RuntimeEnvironment.getApplication());
        // Each run call is one tick of the run-info module, made directly on this thread.
        for (int tick = 0; tick < 11; tick++) {
            runInfo.run();
        }
        // Only the first 60 characters of the resource event are printed.
        say(11, "run info: " + beacon("rqd_res_occ").substring(0, 60) + "..., " + beacon("rqd_use_time"));
    }
}
