/*
 * Checks ModuleImpl under Robolectric: the strategy it takes from a loopback server, how run ticks
 * store CPU and memory samples in shared preferences and upload them as a batch, how used time
 * builds up in the run-info record, which activity counts as the scene, and how a saved record
 * with a known cid replaces the old one. Tests that need a failed upload point the beacon URL
 * property at port 1 on the loopback address.
 */
package com.tencent.gameadsdkbeacon.runinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;

import com.tencent.gameadsdkbeacon.core.common.SharedPrefs;
import com.tencent.gameadsdkbeacon.core.common.db.DbHelper;
import com.tencent.gameadsdkbeacon.core.common.db.DbRecord;
import com.tencent.gameadsdkbeacon.core.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class ModuleImplTest {
    private static LoopbackServer server;
    /**
     * The server's own URL, put back into the beacon URL property after a test points it
     * elsewhere.
     */
    private static String beaconUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LoopbackServer();
        beaconUrl = server.start();
        server.beaconStrategy = "{\"memOnOff\":\"true\",\"cpuOnOff\":\"true\",\"useTimeUpPeriod\":\"300\"}";
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void ticksBatchSamplesAndKeepUsedMinutes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ModuleImpl module = ModuleImpl.getInstance(app);
        // The used-time task appears some time after getInstance, so the test polls up to ten
        // seconds (100 rounds of 100 ms) for it.
        for (int i = 0; i < 100 && module.usedTimeUploadTask == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull("started with the server's strategy", module.usedTimeUploadTask);
        assertTrue(module.memUsable && module.cpuUsable);

        // With the default query period of 60, five ticks make 300, the strategy's upload period,
        // so the upload must report usedTime 5.
        for (int tick = 0; tick < 5; tick++) {
            module.run();
        }
        JSONObject used = server.await(server.beaconEvents, "event", "rqd_use_time", 10000);
        assertEquals("5", used.getJSONObject("params").getString("usedTime"));
        for (int i = 0; i < 100 && RunInfoLoader.loadRunInfo(app).getUsedTime() != 0; i++) {
            Thread.sleep(50);
        }

        // The sixth tick must upload six CPU samples joined by ';', clear the stored CPU samples
        // and count one new used minute.
        module.run();
        JSONObject occupancy = server.await(server.beaconEvents, "event", "rqd_res_occ", 10000);
        // The host gives no process memory figures, so the batch is checked on its CPU samples.
        String samples = occupancy.getJSONObject("params").getString(ModuleImpl.cpuOcc);
        assertEquals(6, samples.split(";").length);
        assertEquals("", SharedPrefs.getInstance(app).getString("app_cpu_info", ""));
        assertEquals(1, RunInfoLoader.loadRunInfo(app).getUsedTime());
    }

    /**
     * A tick at gatherTimes 10 with a failing upload must count to 11 and append its sample to the
     * stored "old" batch; the next tick, with the server back, must upload and reset both.
     */
    @Test
    public void failedUploadKeepsTheBatchAndRetriesNextTick() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleImpl module = new ModuleImpl(app);
        module.memUsable = true;
        module.useTimeModuleUsable = false;
        module.gatherTimes = 10;
        SharedPrefs.getInstance(app).edit().put("app_mem_info", "old").commit();

        // An upload to port 1 on the loopback address is expected to fail; finally restores the
        // server URL even if run throws.
        System.setProperty("gameadsdk.beacon.url", "http://127.0.0.1:1");
        try {
            module.run();
        } finally {
            System.setProperty("gameadsdk.beacon.url", beaconUrl);
        }
        assertEquals(11, module.gatherTimes);
        assertTrue(SharedPrefs.getInstance(app).getString("app_mem_info", "").startsWith("old;"));

        module.run();
        assertEquals(0, module.gatherTimes);
        assertEquals("", SharedPrefs.getInstance(app).getString("app_mem_info", ""));
    }

    /**
     * Samples CPU alone under a German locale, where the decimal separator is a comma, and checks
     * that the last stored record still splits into four comma-separated fields.
     */
    @Test
    public void cpuOnlySamplesKeepTheRecordLayoutInAnyLocale() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleImpl module = new ModuleImpl(app);
        module.cpuUsable = true;
        module.useTimeModuleUsable = false;
        module.gatherTimes = 10;
        SharedPrefs.getInstance(app).edit().put("app_mem_info", "").put("app_cpu_info", "").commit();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        System.setProperty("gameadsdk.beacon.url", "http://127.0.0.1:1");
        try {
            module.run();
        } finally {
            Locale.setDefault(locale);
            System.setProperty("gameadsdk.beacon.url", beaconUrl);
        }
        assertEquals("", SharedPrefs.getInstance(app).getString("app_mem_info", ""));
        String cpu = SharedPrefs.getInstance(app).getString("app_cpu_info", "");
        // scene,F|B,CPU share,start time
        assertEquals(4, cpu.substring(cpu.lastIndexOf(';') + 1).split(",", -1).length);
    }

    /**
     * With a query period of 30, two ticks must add exactly one to the stored used time; before is
     * null when no record exists yet, which counts as 0.
     */
    @Test
    public void usedMinutesAddUpOverShortPeriods() {
        Application app = RuntimeEnvironment.getApplication();
        ModuleImpl module = new ModuleImpl(app);
        module.runInfoQueryPeriod = 30;
        module.useTimeUploadPeriod = 1800;
        RunInfoBean before = RunInfoLoader.loadRunInfo(app);
        module.run();
        module.run();
        assertEquals((before == null ? 0 : before.getUsedTime()) + 1, RunInfoLoader.loadRunInfo(app).getUsedTime());
    }

    /**
     * Pausing the first activity and starting a ListActivity must make its local class name the
     * scene; pausing and stopping it leaves the scene empty.
     */
    @Test
    public void sceneIsTheActivityInFront() {
        new ModuleImpl(RuntimeEnvironment.getApplication());
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause();
        ActivityController<ListActivity> second = Robolectric.buildActivity(ListActivity.class).setup();
        first.stop();
        assertEquals(second.get().getLocalClassName(), ModuleImpl.scenes);
        second.pause().stop();
        assertEquals("", ModuleImpl.scenes);
    }

    /**
     * runInfoPeriod 10 is not taken, leaving the default 60; the upload period ends at 1800;
     * memOnOff "maybe" leaves memory sampling off.
     */
    @Test
    public void strategyOutsideItsBoundsKeepsTheDefault() {
        ModuleImpl module = new ModuleImpl(RuntimeEnvironment.getApplication());
        Map<String, String> strategy = new HashMap<String, String>();
        strategy.put("runInfoPeriod", "10");
        strategy.put("useTimeUpPeriod", "1800");
        strategy.put("memOnOff", "maybe");
        module.onModuleStrategyUpdated(1, strategy);

        assertEquals(60, module.runInfoQueryPeriod);
        assertEquals(1800, module.useTimeUploadPeriod);
        assertEquals(false, module.memUsable);
    }

    /**
     * Saving a record whose cid is already stored must overwrite it: the count of records queried
     * with 8 stays the same and the data reads back as used time 4.
     */
    @Test
    public void runInfoSavedWithItsCidReplacesTheRecord() {
        Application app = RuntimeEnvironment.getApplication();
        RunInfoBean bean = new RunInfoBean();
        bean.setUsedTime(3);
        DbRecord record = new DbRecord(8, 0, 1L, Utils.serialize(bean));
        DbHelper.insert(app, Collections.singletonList(record));

        int stored = DbHelper.query(app, new int[] {8}).size();
        assertEquals(3, ((RunInfoBean) Utils.deserialize(find(app, record.cid).data)).getUsedTime());

        bean.setUsedTime(4);
        DbRecord again = new DbRecord(8, 0, 2L, Utils.serialize(bean));
        again.cid = record.cid;
        DbHelper.insert(app, Collections.singletonList(again));
        assertEquals(stored, DbHelper.query(app, new int[] {8}).size());
        assertEquals(4, ((RunInfoBean) Utils.deserialize(find(app, record.cid).data)).getUsedTime());
    }

    /**
     * Linear search of the records queried with 8 for one cid; null when none matches.
     */
    private static DbRecord find(Application app, long cid) {
        for (DbRecord record : DbHelper.query(app, new int[] {8})) {
            if (record.cid == cid) {
                return record;
            }
        }
        return null;
    }
}
