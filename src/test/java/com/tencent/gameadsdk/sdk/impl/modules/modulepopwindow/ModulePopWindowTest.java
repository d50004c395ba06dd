/*
 * Drives the pop-window module under Robolectric against a loopback server that answers the ad
 * requests, serves the icon image and collects beacon events. Tests run the main looper through
 * idleUntil and then wait in beacon for the events they expect. The first test follows one
 * activity through the whole flow; the others drive the pop-up controller, the splash load
 * listener and the icon removal task directly. The server and its event list are shared by every
 * test in the class.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cc.sylerel.yybplugin.lib.R;

import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.view.PopWindowController;
import com.tencent.gameadsdk.sdk.impl.modules.modulesinterface.ModulePopWindowInterface;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class ModulePopWindowTest {
    /**
     * Package name the tests broadcast as added and install or delete in the shadow package
     * manager.
     */
    private static final String STORE = "com.tencent.android.qqdownloader";
    private static LoopbackServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LoopbackServer();
        String address = server.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 8x8 PNG, so the served icon decodes to a real bitmap.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        server.npcImage = png.toByteArray();
        // The pop-up answer shows at once (delay_seconds 0) and points npc_image_url at the
        // loopback server, so the icon is fetched locally.
        server.adAnswers.put("get_pop_window", "{\"code\":0,\"message\":\"ok\",\"subcode\":0,\"data\":{\"url\":\"https://pop.example/ad.html\","
                + "\"display_type\":1,\"delay_seconds\":0,\"npc_image_url\":\"" + address + "/img/npc.png\"}}");
        // The splash answer waits one second and closes itself after one, which the first test
        // sees as EVENT_SP_CLOSE_AUTO.
        server.adAnswers.put("get_splash_screen", "{\"code\":0,\"message\":\"ok\",\"subcode\":0,\"data\":{\"url\":\"https://splash.example/sp.html\","
                + "\"delay_seconds\":1,\"auto_close_seconds\":1,\"install_flag\":1}}");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds or ten seconds pass. */
    private static boolean idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep give the ten seconds; each round idles first, so posted
        // tasks run before the check, and a timeout returns false instead of throwing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Returns the last event seen with this name whose params hold value under key (any params
     * when key is null), or null after ten seconds; value must be set whenever key is.
     */
    private static JSONObject beacon(final String event, final String key, final String value) throws Exception {
        // A one-element array lets the lambda store its match, as captured locals must be
        // effectively final.
        final JSONObject[] found = new JSONObject[1];
        idleUntil(() -> {
            synchronized (server) {
                for (JSONObject e : server.beaconEvents) {
                    if (event.equals(e.optString("event")) && (key == null || value.equals(e.getJSONObject("params").optString(key)))) {
                        found[0] = e;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The icon shows and reports action 100, a click opens the served pop-up URL and reports 200,
     * the close button removes it, the splash closes itself, an added-package broadcast reports
     * install success for both, and installYYB starts an APK install.
     */
    @Test
    public void firstActivityShowsNpcPopupAndSplash() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final NpcView npc = NpcView.getInstance();

        // A non-null window token means the layout is attached to a window.
        assertTrue("NPC icon shown", idleUntil(() -> npc.mLayout != null && npc.mLayout.getWindowToken() != null));
        assertNotNull(beacon("EVENT_NPC", "action_id", "100"));
        // Becomes a BitmapDrawable once the PNG from the server is set.
        assertTrue("served image set", idleUntil(() -> npc.imageView.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));

        npc.imageView.performClick();
        ModulePopWindowImpl module = (ModulePopWindowImpl) SdkCore.getInstance().getModuleManager().getModule(ModulePopWindowInterface.class);
        idleUntil(() -> module.popWindowView.getBrowser() != null);
        WebView webView = module.popWindowView.getBrowser().findViewById(R.id.com_tencent_gaeasdk_webview);
        assertEquals("https://pop.example/ad.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(beacon("EVENT_NPC", "action_id", "200"));
        assertNotNull(beacon("EVENT_POP_EXPLORE", "dismiss_code", "-1"));

        // The browser's parent is the pop-up root that holds the close button.
        View popRoot = (View) module.popWindowView.getBrowser().getParent();
        popRoot.findViewById(R.id.com_tencent_gameadsdk_module_popwindow_close_btn).performClick();
        assertTrue("pop-up removed", idleUntil(() -> popRoot.getWindowToken() == null));
        assertNotNull(beacon("EVENT_POP_CLOSE", null, null));

        assertNotNull(beacon("EVENT_SP_EXPLORE", "url", "https://splash.example/sp.html"));
        assertNotNull(beacon("EVENT_SP_CLOSE_AUTO", null, null));

        activity.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + STORE)));
        assertNotNull(beacon("EVENT_POP_INSTALL_YYB_SUCCESS", "url", "https://pop.example/ad.html"));
        assertNotNull(beacon("EVENT_SP_INSTALL_YYB_SUCCESS", null, null));

        // Granted before installYYB, which must start an activity with the APK MIME type and leave
        // a non-empty APK in the files directory.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        module.installYYB();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(activity.getFilesDir(), "channel_74810971_1005469_1554120599624.apk").length() > 0);
    }

    /**
     * The first window's one-second timer must not close the second after the first is closed by
     * hand, and a stop on the second must not carry over to the third, which closes itself.
     */
    @Test
    public void popAutoCloseFollowsTheWindowShown() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        PopWindowController view = new ModulePopWindowImpl(SdkCore.getInstance().getModuleManager()).popWindowView;
        view.showPop(PopWindowEntity.fromJson(new JSONObject("{\"url\":\"https://pop.example/1.html\",\"auto_close_seconds\":1}")));
        ((View) view.getBrowser().getParent()).findViewById(R.id.com_tencent_gameadsdk_module_popwindow_close_btn).performClick();
        view.showPop(PopWindowEntity.fromJson(new JSONObject("{\"url\":\"https://pop.example/2.html\"}")));
        // 1.5 s passes the first window's one-second auto-close before the looper runs.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the closed window's timer leaves the next one", view.getBrowser());

        view.onStopAutoClose();
        ((View) view.getBrowser().getParent()).findViewById(R.id.com_tencent_gameadsdk_module_popwindow_close_btn).performClick();
        view.showPop(PopWindowEntity.fromJson(new JSONObject("{\"url\":\"https://pop.example/3.html\",\"auto_close_seconds\":1}")));
        assertTrue("a stop on an earlier window is not kept", idleUntil(() -> view.getBrowser() == null));
        assertNotNull(beacon("EVENT_POP_CLOSE_AUTO", "url", "https://pop.example/3.html"));
    }

    /**
     * With the store installed, a splash with install_flag 0 must stay hidden; once the store is
     * deleted, the same splash must show.
     */
    @Test
    public void splashWaitsForItsInstallFlagWhereTheStoreIsInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        ModulePopWindowImpl module = new ModulePopWindowImpl(SdkCore.getInstance().getModuleManager());
        SplashEntity noFlag = SplashEntity.fromJson(new JSONObject("{\"url\":\"https://splash.example/a.html\",\"install_flag\":0}"));

        PackageInfo store = new PackageInfo();
        store.packageName = STORE;
        shadowOf(app.getPackageManager()).installPackage(store);
        // Calling the listener directly skips the splash request to the server.
        new SplashScreenLoadListener(module).onLoaded(noFlag);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(module.splashScreenView.getBrowser());

        shadowOf(app.getPackageManager()).deletePackage(STORE);
        new SplashScreenLoadListener(module).onLoaded(noFlag);
        assertTrue(idleUntil(() -> module.splashScreenView.getBrowser() != null));
    }

    /**
     * Three removals with the flag pairs false/false, true/false and true/true, re-attaching the
     * icon between rounds, must give exactly two close reports: one with action id 300 and one
     * with 400.
     */
    @Test
    public void npcCloseIsReportedOnlyWhenTheUserOrTimerClosesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NpcView npc = NpcView.getInstance();
        npc.inflateView(activity.getApplication());
        boolean[][] closes = {{false, false}, {true, false}, {true, true}};
        for (boolean[] close : closes) {
            // Attaches only a detached layout, so each round removes a shown icon.
            if (npc.mLayout.getWindowToken() == null) {
                activity.getWindowManager().addView(npc.mLayout, new android.view.WindowManager.LayoutParams());
            }
            assertTrue(idleUntil(() -> npc.mLayout.getWindowToken() != null));
            new RemoveViewTask(npc, activity, close[0], close[1]).run();
            assertTrue(idleUntil(() -> npc.mLayout.getWindowToken() == null));
        }
        assertNotNull(beacon("EVENT_NPC", "action_id", "300"));
        assertNotNull(beacon("EVENT_NPC", "action_id", "400"));
        int closeReports = 0;
        // Same lock as the one the lambda in beacon takes.
        synchronized (server) {
            for (JSONObject e : server.beaconEvents) {
                String action = "EVENT_NPC".equals(e.optString("event")) ? e.getJSONObject("params").optString("action_id") : "";
                closeReports += "300".equals(action) || "400".equals(action) ? 1 : 0;
            }
        }
        assertEquals(2, closeReports);
    }
}
