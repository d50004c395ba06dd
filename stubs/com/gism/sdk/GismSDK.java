package com.gism.sdk;

import com.gism.sdk.callback.onOaidGetCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.DeviceIdService;

/**
 * Stand-in for an ad-attribution SDK: it sends nothing and keeps what it was told, so a run can
 * read it. The OAID it hands out is the device's, from the device id stand-in.
 */
public class GismSDK {
    public static GismConfig config;
    public static final List<String> events = new ArrayList<>();

    public static synchronized void init(GismConfig gismConfig) {
        config = gismConfig;
    }

    public static void getOaid(onOaidGetCallback callback) {
        callback.onOaidGet(DeviceIdService.getOAID(config.application));
    }

    public static synchronized void onLaunchApp() {
        events.add("launch");
    }

    public static synchronized void onEvent(Map<String, Object> event) {
        events.add(String.valueOf(event));
    }

    public static synchronized void onExitApp() {
        events.add("exit");
    }
}
