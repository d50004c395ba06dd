package com.tencent.gameadsdk.sdk.impl.base.util;

import java.util.Map;

public class MapUtils {
    /** "{k1=v1, k2=v2}", or "{}" for a null map. */
    public static String mapToString(Map<?, ?> map) {
        // Entries appear in the map's own iteration order.
        return map == null ? "{}" : map.toString();
    }
}
