package com.tencent.gameadsdk.sdk.impl.base;

import cc.sylerel.yybplugin.lib.R;

/**
 * Looks up the SDK's resource ids by name in its R class; 0 when there is none of that name.
 */
public class ResourceUtil {

    public static int getLayoutId(String name) {
        return getId(R.layout.class, name);
    }

    public static int getId(String name) {
        return getId(R.id.class, name);
    }

    private static int getId(Class<?> type, String name) {
        try {
            // getInt(null) reads the static field; a missing name or any access failure gives 0,
            // not an exception.
            return type.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
