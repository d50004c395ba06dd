/*
 * Thin wrappers over android.util.Log that use the tag "AkSDK" unless the caller gives its own.
 */
package cc.sylerel.framework.util;

import android.util.Log;

public class AKLogUtil {
	private static final String TAG = "AkSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
