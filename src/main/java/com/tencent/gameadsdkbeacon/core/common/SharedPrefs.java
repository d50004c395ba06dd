/*
 * Wraps one private SharedPreferences file behind a process-wide instance built on the application
 * context. Writes go edit(), then put() as often as needed, then commit(), and all three share the
 * single editor field.
 */
package com.tencent.gameadsdkbeacon.core.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The beacon's own preferences file; edit() starts a batch that commit() writes.
 */
public final class SharedPrefs {
	private static SharedPrefs mInstance;
	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private SharedPrefs(Context ctx) {
		prefs = ctx.getSharedPreferences("gameadsdkbeacon", Context.MODE_PRIVATE);
	}

	public static synchronized SharedPrefs getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new SharedPrefs(ctx.getApplicationContext());
		}
		return mInstance;
	}

	public String getString(String key, String def) {
		return prefs.getString(key, def);
	}

	public synchronized SharedPrefs edit() {
		editor = prefs.edit();
		return this;
	}

	public synchronized SharedPrefs put(String key, Object value) {
		// Every value is stored as a string, so put("n", 12) writes "12".
		editor.putString(key, value == null ? null : String.valueOf(value));
		return this;
	}

	public synchronized boolean commit() {
		return editor.commit();
	}
}
