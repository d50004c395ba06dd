/*
 * Checks that EventUtil's upload and track paths, and the HostMethodConfig forwarders to them,
 * post SDK event logs with the right user and role, by reading what a loopback server receives.
 * The server runs once for the whole class. Before each test, noUserYet clears AkSDKConfig's
 * static user and role and sets a login user, so each test's fields come only from what it sets.
 * The last test calls dkmHttp directly to see a refused answer arrive at onFail.
 */
package cc.sylerel.framework.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cc.sylerel.DkmUserInfo;
import cc.sylerel.framework.AkSDKConfig;
import cc.sylerel.framework.bean.AkRoleParam;
import cc.sylerel.framework.util.HostMethodConfig;
import cc.sylerel.framework.util.dkmHttp;

import com.dkm.sdk.model.DkmUserModel;

import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class EventUtilTest {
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

    @Before
    public void noUserYet() {
        AkSDKConfig.sNewUid = null;
        AkSDKConfig.sUserName = null;
        AkSDKConfig.onEnterRoleInfo = null;
        // This login user, u-7 / player7, is what the upload path reads while sNewUid is null.
        DkmUserModel.setLoginUserInfo(new DkmUserInfo("u-7", "player7"));
    }

    @Test
    public void uploadSendsTheEventWithTheStoredUserAndEnteredRole() throws Exception {
        AkSDKConfig.onEnterRoleInfo = new AkRoleParam(new JSONObject("{\"roleId\":\"r1\",\"roleName\":\"Knight\",\"roleLevel\":3}"));
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("ext1", "v1");
        // The upload fills the user from the login user and the role from onEnterRoleInfo. It also
        // stores the uid into sNewUid, which the last assertion checks.
        EventUtil.uploadSDKEventLog("game_started", params);

        // Waits up to 10000 ms for a received SDK event whose event_id matches; each test uses its
        // own event_id so lookups don't collide.
        JSONObject event = server.await(server.sdkEvents, "event_id", "game_started", 10000);
        assertEquals("u-7", event.getString("user_id"));
        assertEquals("player7", event.getString("user_name"));
        assertEquals("r1", event.getString("role_id"));
        assertEquals(3, event.getInt("role_level"));
        assertEquals("v1", event.getJSONObject("params").getString("ext1"));
        assertEquals("u-7", AkSDKConfig.sNewUid);
    }

    @Test
    public void trackUsesOnlyTheSdkUserAndAnEmptyRole() throws Exception {
        // The tracked event carries empty user and role ids even though a login user is set. Track
        // does not fall back to the login user.
        EventUtil.trackEventForParam("tracked", new TreeMap<String, String>());

        JSONObject event = server.await(server.sdkEvents, "event_id", "tracked", 10000);
        assertEquals("", event.getString("user_id"));
        assertEquals("", event.getString("role_id"));
    }

    @Test
    public void hostForwardersReachTheEventLog() throws Exception {
        HostMethodConfig.getInstance().getEventUtil_TrackEventForParam("via_track", new TreeMap<String, String>());
        // Null params are accepted, and the event still carries the login user id.
        HostMethodConfig.getInstance().getEventUtil_UploadSDKEventLog("via_upload", null);

        assertNotNull(server.await(server.sdkEvents, "event_id", "via_track", 10000));
        assertEquals("u-7", server.await(server.sdkEvents, "event_id", "via_upload", 10000).getString("user_id"));
    }

    @Test
    public void serverRefusalReachesOnFail() throws Exception {
        final JSONObject[] failed = new JSONObject[1];
        final CountDownLatch done = new CountDownLatch(1);
        // onComplete releases the latch once the request ends, whatever the outcome. onFail
        // receives the server's answer, which here has code 1.
        dkmHttp.SdkEventLogForParam(null, new AkRoleParam(), "event", "", "", "u", "n", new dkmHttp.HttpCallback() {
            public void onSuccess(JSONObject json) {
            }

            public void onFail(JSONObject json) {
                failed[0] = json;
            }

            public void onMessage(String msg) {
            }

            public void onComplete() {
                done.countDown();
            }
        });
        // Waits at most 10 seconds; failed[0] is only read after that.
        done.await(10, TimeUnit.SECONDS);
        assertEquals(1, failed[0].getInt("code"));
    }
}
