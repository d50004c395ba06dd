/*
 * Appends each event as text to one shared list, dropping success flags and most purchase fields.
 */
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the attribution SDK's game events: kept, so a run can read them. */
public class GameReportHelper {
    public static final List<String> events = new ArrayList<>();

    public static synchronized void onEventRegister(String method, boolean isSuccess) {
        events.add("register:" + method);
    }

    public static synchronized void onEventLogin(String method, boolean isSuccess) {
        events.add("login:" + method);
    }

    public static synchronized void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                                    String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        events.add("purchase:" + contentId + ":" + currencyAmount);
    }

    public static synchronized void onEventCreateGameRole(String roleId) {
        events.add("createRole:" + roleId);
    }

    public static synchronized void onEventUpdateLevel(int level) {
        events.add("updateLevel:" + level);
    }
}
