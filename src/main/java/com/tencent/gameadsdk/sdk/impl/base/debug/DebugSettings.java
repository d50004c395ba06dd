/*
 * Holds one process-wide debug switch. It is off until setDebugMode turns it on, and GameAdLog
 * reads it.
 */
package com.tencent.gameadsdk.sdk.impl.base.debug;

public class DebugSettings {
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
