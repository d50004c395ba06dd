/*
 * Writes to logcat under one tag. info needs logAble, and debug needs both logAble and detail,
 * while error and logException write regardless of either flag.
 */
package com.tencent.gameadsdkbeacon.core.util;

import android.util.Log;

/** The beacon's log; silent until UserAction.setLogAble turns it on. */
public final class Logger {
	private static final String TAG = "gameadsdkbeacon";
	public static boolean logAble = false;
	public static boolean detail = false;

	public static void info(String format, Object... args) {
		if (logAble) {
			// Arguments go through String.format, so the format must match them.
			Log.i(TAG, String.format(format, args));
		}
	}

	public static void debug(String format, Object... args) {
		if (logAble && detail) {
			Log.d(TAG, String.format(format, args));
		}
	}

	public static void error(String format, Object... args) {
		Log.e(TAG, String.format(format, args));
	}

	public static void logException(Throwable e) {
		Log.e(TAG, "exception", e);
	}
}
