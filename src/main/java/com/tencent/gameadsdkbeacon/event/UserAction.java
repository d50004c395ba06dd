/*
 * Static entry point of the beacon. initUserAction must run first: it keeps the application
 * context, reads or creates the install id, and queues a task that fetches the server strategy and
 * hands it to the run-info module before starting it. Until then onUserAction refuses events and
 * getQIMEI answers null. Once started, each event is uploaded on the TaskManager pool.
 */
package com.tencent.gameadsdkbeacon.event;

import android.content.Context;

import com.tencent.gameadsdkbeacon.core.common.SharedPrefs;
import com.tencent.gameadsdkbeacon.core.common.TaskManager;
import com.tencent.gameadsdkbeacon.core.event.EventReporter;
import com.tencent.gameadsdkbeacon.core.info.ClientInfo;
import com.tencent.gameadsdkbeacon.core.util.Logger;
import com.tencent.gameadsdkbeacon.runinfo.ModuleImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * The beacon's public entry: settings, start, and event reports.
 */
public final class UserAction {
	private static Context mContext;

	public static void setChannelID(String channelId) {
		EventReporter.channelId = channelId;
	}

	public static void setAppKey(String appKey) {
		EventReporter.appKey = appKey;
	}

	public static void setLogAble(boolean logAble, boolean detail) {
		Logger.logAble = logAble;
		Logger.detail = detail;
	}

	/**
	 * Starts the run-info module once the beacon server's strategy (type 1) is known.
	 */
	public static synchronized void initUserAction(Context ctx) {
		mContext = ctx.getApplicationContext();
		// Builds ClientInfo here, so its start time is taken now unless it was built earlier.
		ClientInfo.getInstance(mContext);
		EventReporter.qimei = getQIMEI();
		final ModuleImpl module = ModuleImpl.getInstance(mContext);
		TaskManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The fetch and the start run off the caller's thread, and the module gets the
				// strategy before onModuleStarted.
				module.onModuleStrategyUpdated(1, loadStrategy());
				module.onModuleStarted();
			}
		});
	}

	private static Map<String, String> loadStrategy() {
		Map<String, String> strategy = new HashMap<String, String>();
		// A null body makes send issue a GET.
		String answer = EventReporter.send("/analytics/strategy", null);
		try {
			// An answer such as {"memOnOff":"true"} becomes the map memOnOff=true. An answer that
			// doesn't parse leaves the map empty.
			JSONObject json = new JSONObject(answer);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				strategy.put(key, json.getString(key));
			}
		} catch (Exception e) {
			Logger.error("[strategy] none from the server, defaults kept");
		}
		return strategy;
	}

	/** This install's id, made once and kept. */
	public static synchronized String getQIMEI() {
		if (mContext == null) {
			return null;
		}
		SharedPrefs prefs = SharedPrefs.getInstance(mContext);
		String qimei = prefs.getString("qimei", "");
		// An empty string marks a missing id. A new id is a random UUID without dashes, 32 hex
		// characters, and it is committed at once so later calls return the same value.
		if ("".equals(qimei)) {
			qimei = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().put("qimei", qimei).commit();
		}
		return qimei;
	}

	/** Queues the event for upload; false when the beacon has not been started. */
	public static boolean onUserAction(final String eventName, final boolean isSucceed, final long elapse, final long size,
			Map<String, String> params, final boolean isRealTime, boolean isImmediately) {
		if (mContext == null) {
			return false;
		}
		// The caller's map is copied, so changes made after this call don't reach the queued
		// upload.
		final Map<String, String> extras = params == null ? null : new HashMap<String, String>(params);
		TaskManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				EventReporter.report(eventName, isSucceed, elapse, size, extras, isRealTime);
			}
		});
		return true;
	}
}
