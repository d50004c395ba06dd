/*
 * Flattens a pop-up or splash entity into a string map and passes it, with the event id, to
 * UserActionManager. A pop-up sends its URL, display type and dismiss code; a splash sends its URL
 * and install flag. Numbers go as decimal strings.
 */
package com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.report;

import com.tencent.gameadsdk.sdk.impl.base.stats.UserActionManager;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.PopWindowEntity;
import com.tencent.gameadsdk.sdk.impl.modules.modulepopwindow.bridge.entity.SplashEntity;

import java.util.HashMap;
import java.util.Map;

/** Reports a pop-up or splash event with the ad it is about. */
public class PopWindowEventReporter {

    public static void report(String eventId, PopWindowEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("url", entity.getUrl());
        params.put("display_type", String.valueOf(entity.getDisplayType()));
        // Read at report time, so a pop-up parsed without a dismiss code and never changed sends
        // "0".
        params.put("dismiss_code", String.valueOf(entity.getDismissCode()));
        UserActionManager.reportEvent(eventId, params);
    }

    public static void report(String eventId, SplashEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("url", entity.getUrl());
        params.put("install_flag", String.valueOf(entity.getInstallFlag()));
        UserActionManager.reportEvent(eventId, params);
    }
}
