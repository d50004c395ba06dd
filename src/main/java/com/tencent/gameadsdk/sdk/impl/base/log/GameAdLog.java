/*
 * Writes the SDK's lines to Logcat, mostly under one fixed tag. String.format runs only when
 * arguments are given. Debug lines are dropped unless DebugSettings reports debug mode, while
 * info, warn and error lines are always written.
 */
package com.tencent.gameadsdk.sdk.impl.base.log;

import android.util.Log;

import com.tencent.gameadsdk.sdk.impl.base.debug.DebugSettings;

import java.util.Arrays;

/**
 * The ad SDK's log. Debug lines are written only in debug mode.
 */
public class GameAdLog {
    private static final String TAG = "GameAdSdk";

    private static String format(String msg, Object... args) {
        // With no args the message passes as is, so a literal "%" needs no escaping; with args, a
        // bad format throws to the caller.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void info(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void debug(String msg) {
        if (DebugSettings.isDebugMode()) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Goes through debug, so it is silent outside debug mode too; a null message becomes "null".
     */
    public static void log(Object msg) {
        debug(String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (DebugSettings.isDebugMode()) {
            Log.d(tag, msg);
        }
    }

    public static void exception(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }

    public static void logException(Throwable e, Object... msgs) {
        // The messages are joined as "[a, b]"; with none the text is "[]".
        Log.e(TAG, Arrays.toString(msgs), e);
    }
}
