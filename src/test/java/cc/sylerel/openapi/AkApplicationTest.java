/*
 * Checks what AkApplication sets up when Robolectric creates it as the test application: splash
 * theme, crash handler, device id, the plugins' global binder and the ad SDK start. It then checks
 * that plugin installs are reported. The loopback server collects both beacon and SDK events for
 * the class. The other tests show the stored video flag switching the splash theme at attach time.
 * They also show the crash manager writing crash.log before passing the exception on to the
 * handler it replaced.
 */
package cc.sylerel.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import cc.sylerel.framework.util.ResourcesUtil;
import cc.sylerel.framework.util.dkmHttp;
import cc.sylerel.publicclass.dkm.crash.CatchExceptionManager;

import com.dkm.sdk.aidl.impl.IPublicImpl;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.DeviceIdService;
import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class AkApplicationTest {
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

    @Test
    public void startSetsTheHostUpAndReportsPluginInstalls() throws Exception {
        // The application already ran its startup, so these checks read the state it left behind.
        AkApplication app = (AkApplication) RuntimeEnvironment.getApplication();

        assertEquals(ResourcesUtil.getStyleId(app, "AkSdkSplashLand"), app.getThemeResId());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CatchExceptionManager);
        assertEquals(DeviceIdService.getOAID(app), dkmHttp.OAID);
        // This is the binder name plugins look up, the same one IPublicImplTest reaches through
        // RePlugin.
        assertTrue(RePlugin.getGlobalBinder("AkSDK_Global_Binder_PublicImpl") instanceof IPublicImpl);
        assertNotNull("the ad SDK was started", server.await(server.beaconEvents, "event", "EVENT_BASE_SDK_INIT", 10000));

        // Installing the built resources.ap_ must produce an application_replugin_install_success
        // event whose ext1 is cc.sylerel.
        RePlugin.install(new File("target/resources.ap_").getAbsolutePath());
        JSONObject installed = server.await(server.sdkEvents, "event_id", "application_replugin_install_success", 10000);
        assertEquals("cc.sylerel", installed.getJSONObject("params").getString("ext1"));
    }

    @Test
    public void storedVideoFlagPicksTheSplashWithoutBackground() {
        AkApplication app = (AkApplication) RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the flag is stored before the next instance reads it.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("is_change_vedio", "1").commit();

        // A fresh instance attached to the same base context models a restart. onCreate is never
        // called here, so the theme is decided in attachBaseContext alone.
        AkApplication restarted = new AkApplication();
        restarted.attachBaseContext(app.getBaseContext());

        assertEquals(ResourcesUtil.getStyleId(app, "AkSdkNoBackgroundSplash"), restarted.getThemeResId());
    }

    @Test
    public void uncaughtCrashIsRecordedThenHandedOn() throws Exception {
        AkApplication app = (AkApplication) RuntimeEnvironment.getApplication();
        final Throwable[] handedOn = {null};
        // The handler installed first is the one the crash manager captures and hands on to, so it
        // must be set before startCatchException.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                handedOn[0] = ex;
            }
        });
        CatchExceptionManager.getInstance().startCatchException(app);

        RuntimeException crash = new RuntimeException("boom");
        // Calling the default handler directly simulates a crash on this thread without ending it.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn[0]);
        // The record lands in crash.log under the app's files dir, read back as UTF-8.
        assertTrue(new String(Files.readAllBytes(new File(app.getFilesDir(), "crash.log").toPath()), "utf-8").contains("boom"));
    }
}
