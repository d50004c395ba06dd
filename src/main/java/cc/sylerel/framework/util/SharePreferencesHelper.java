/*
 * Reads and writes single string values in a named SharedPreferences file through one shared
 * instance.
 */
package cc.sylerel.framework.util;

import android.content.Context;

public class SharePreferencesHelper {
	private static final SharePreferencesHelper instance = new SharePreferencesHelper();

	public static SharePreferencesHelper getInstance() {
		return instance;
	}

	public String getCommonPreferences(Context context, int mode, String fileName, String key, String def) {
		return context.getSharedPreferences(fileName, mode).getString(key, def);
	}

	public void setCommonPreferences(Context context, int mode, String fileName, String key, String value) {
		// commit writes synchronously, so the value is stored when this returns.
		context.getSharedPreferences(fileName, mode).edit().putString(key, value).commit();
	}
}
