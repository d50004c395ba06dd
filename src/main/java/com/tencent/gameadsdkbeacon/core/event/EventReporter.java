/*
 * Sends JSON to the beacon server over HttpURLConnection. report wraps one event with the shared
 * appKey, channelId and qimei fields, which UserAction sets, and posts it to the upload path. send
 * is the plain request used both for uploads and for strategy fetches. Exceptions are caught and
 * become false or null.
 */
package com.tencent.gameadsdkbeacon.core.event;

import com.tencent.gameadsdkbeacon.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads events to the beacon server, whose address is the setting "gameadsdk.beacon.url".
 */
public final class EventReporter {
	public static String appKey;
	public static String channelId;
	public static String qimei;

	public static String serverUrl() {
		// The system property wins; the built-in address is used only when it is unset.
		return System.getProperty("gameadsdk.beacon.url", "https://beacon.sdk.example");
	}

	/**
	 * @return whether the upload reached the beacon server
	 */
	public static boolean report(String eventName, boolean isSucceed, long elapse, long size, Map<String, String> params, boolean isRealTime) {
		try {
			JSONObject event = new JSONObject();
			event.put("appKey", appKey);
			event.put("channel", channelId);
			event.put("qimei", qimei);
			event.put("event", eventName);
			event.put("success", isSucceed);
			event.put("elapse", elapse);
			event.put("size", size);
			event.put("realTime", isRealTime);
			event.put("time", System.currentTimeMillis());
			// A null params map is sent as an empty object, so the field is present either way.
			event.put("params", params == null ? new JSONObject() : new JSONObject(params));
			// Success means the server answered 200; the answer's content is not read here.
			return send("/analytics/upload", event.toString()) != null;
		} catch (Exception e) {
			Logger.logException(e);
			return false;
		}
	}

	/**
	 * Posts body (or GETs when it is null) to the beacon path; null when the server can't be
	 * reached or doesn't answer 200.
	 */
	public static String send(String path, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(serverUrl() + path).openConnection();
			// Connecting and reading each give up after five seconds, which lands in the catch and
			// gives a null result.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("utf-8"));
				out.close();
			}
			if (connection.getResponseCode() != 200) {
				Logger.error("[event] beacon answered %d", connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = in.read(buffer)) > 0) {
				result.write(buffer, 0, read);
			}
			in.close();
			return result.toString("utf-8");
		} catch (Exception e) {
			Logger.error("[event] beacon unreachable: %s", e.toString());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
