/*
 * Builds analytics events as string maps and sends them through UserActionManager under fixed
 * event names, covering init, login, module init, lifecycle steps and a periodic duration report.
 * The duration report keeps static running totals, which a background timer updates after asking
 * SdkCore whether the app is in the foreground.
 */
package com.tencent.gameadsdk.sdk.impl.analytics;

import com.tencent.gameadsdk.sdk.impl.SdkCore;
import com.tencent.gameadsdk.sdk.impl.base.stats.UserActionManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AnalyticsReporter {
    /**
     * Wall-clock milliseconds of the last startDurationTimer call; the two totals below grow in
     * whole INTERVAL_TIME steps and are never reset.
     */
    private static long startTime = 0;
    private static long durationTotal = 0;
    private static long foregroundDuration = 0;

    public static void reportLifeCycle(String eventStateName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("eventStateName", eventStateName);
        UserActionManager.reportEvent("EVENT_BASE_SDK_LIFE_CYCLE", map);
    }

    public static void reportModuleInit(String moduleName, boolean isSuccess) {
        HashMap<String, String> map = new HashMap<>();
        map.put("moduleName", moduleName);
        map.put("isSuccess", String.valueOf(isSuccess));
        UserActionManager.reportEvent("EVENT_BASE_SDK_MODULE_INIT", map);
    }

    public static void reportInit(boolean isDebugMode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("isDebug", String.valueOf(isDebugMode));
        UserActionManager.reportEvent("EVENT_BASE_SDK_INIT", map);
    }

    public static void reportLogin() {
        HashMap<String, String> map = new HashMap<>();
        // Sent with an empty map, so the event carries no login details.
        UserActionManager.reportEvent("EVENT_BASE_SDK_LOGIN",map);
    }

    private static final long INTERVAL_TIME = 1000 * 30;

    public static void startDurationTimer() {
        // 初始化统计信息
        startTime = System.currentTimeMillis();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (SdkCore.getInstance().isForeground()) {
                    foregroundDuration += INTERVAL_TIME;
                }
                durationTotal += INTERVAL_TIME;

                HashMap<String, String> map = new HashMap<>();
                map.put("durationTimeStart", String.valueOf(startTime));
                map.put("durationTimeTotal", String.valueOf(durationTotal));
                map.put("durationTimeForeground", String.valueOf(foregroundDuration));
                UserActionManager.reportEvent("EVENT_BASE_SDK_DURATION",map);
            }
        };
        // With zero delay the first tick runs at once, so the first report already says 30000 ms,
        // and the third tick, at about 60 s, reports 90000. Foreground time gains a full interval
        // whenever isForeground is true at tick time.
        new Timer().schedule(timerTask, 0, INTERVAL_TIME);
    }
}
