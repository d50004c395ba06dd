/*
 * Each builder call writes one key into an insertion-ordered map and build returns the map itself,
 * not a copy; the register and pay success flags share the key "success".
 */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the attribution SDK's event builders: an event is its name and its values. */
public class GismEventBuilder {
    private final Map<String, Object> event = new LinkedHashMap<>();

    private GismEventBuilder(String name) {
        event.put("event", name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static GismEventBuilder onRoleEVent() {
        return new GismEventBuilder("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    private GismEventBuilder put(String key, Object value) {
        event.put(key, value);
        return this;
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return put("success", success);
    }

    public GismEventBuilder registerType(String type) {
        return put("registerType", type);
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return put("success", success);
    }

    public GismEventBuilder payAmount(float amount) {
        return put("payAmount", amount);
    }

    public GismEventBuilder contentName(String name) {
        return put("contentName", name);
    }

    public GismEventBuilder contentID(long id) {
        return put("contentID", id);
    }

    public GismEventBuilder contentNum(int num) {
        return put("contentNum", num);
    }

    public GismEventBuilder payChannelName(String name) {
        return put("payChannelName", name);
    }

    public GismEventBuilder moneyType(String type) {
        return put("moneyType", type);
    }

    public GismEventBuilder level(int level) {
        return put("level", level);
    }

    public Map<String, Object> build() {
        return event;
    }
}
