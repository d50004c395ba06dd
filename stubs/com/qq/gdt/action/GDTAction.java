package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ad-attribution SDK: it sends nothing and keeps what it was told, so a run can
 * read it.
 */
public class GDTAction {
    public static String userActionSetId;
    public static String appSecretKey;
    public static final List<String> actions = new ArrayList<>();

    public static synchronized void init(Context context, String setId, String secretKey) {
        userActionSetId = setId;
        appSecretKey = secretKey;
    }

    public static synchronized void logAction(String actionType) {
        actions.add(actionType);
    }

    public static synchronized void logAction(String actionType, JSONObject actionParam) {
        actions.add(actionType + ":" + actionParam);
    }
}
