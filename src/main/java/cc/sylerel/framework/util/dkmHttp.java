/*
 * Sends SDK event logs to the server as JSON over HTTP POST. SdkEventLogForParam builds the body
 * from the caller's params, role and user plus the shared OAID and Key fields, and posts it on a
 * new thread. It reports through HttpCallback: onMessage with the raw reply, then onSuccess or
 * onFail, then onComplete. initURL re-reads the server setting into AKHttpApi, which supplies the
 * posting address.
 */
package cc.sylerel.framework.util;

import cc.sylerel.framework.bean.AkRoleParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.SortedMap;

import org.json.JSONObject;

/**
 * Talks to the SDK server.
 */
public class dkmHttp {
	/**
	 * OAID and Key go into every event body; they start empty and are read at send time, so a
	 * value set later applies only to later events.
	 */
	public static String OAID = "";
	public static String Key = "";
	public static String Key3 = "";

	public interface HttpCallback {
		void onSuccess(JSONObject response);

		void onFail(JSONObject response);

		void onMessage(String msg);

		void onComplete();
	}

	/** Reads the SDK server's address again from its setting. */
	public static void initURL() {
		AKHttpApi.BASE_URL = System.getProperty("dkm.sdk.url", "https://sdk.example");
		AKHttpApi.SDK_EVENT_LOG = AKHttpApi.BASE_URL + "/sdk/event_log";
	}

	/**
	 * Posts one event with its user and role to the SDK server, off the caller's thread. The
	 * server's answer with code 0 reaches onSuccess, any other answer or none reaches onFail.
	 */
	public static void SdkEventLogForParam(final SortedMap<String, String> params, final AkRoleParam roleParam, final String type,
			final String ext, final String eventId, final String userId, final String userName, final HttpCallback callback) {
		// The caller may reuse its map once this returns, so it is copied now.
		final JSONObject paramJson = params == null ? new JSONObject() : new JSONObject(params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer;
				try {
					JSONObject body = new JSONObject();
					body.put("type", type);
					body.put("ext", ext);
					body.put("event_id", eventId);
					body.put("user_id", userId == null ? "" : userId);
					body.put("user_name", userName == null ? "" : userName);
					// A null roleParam throws here, and that exception is caught below and becomes
					// a code -1 failure.
					body.put("role_id", roleParam.getRoleId());
					body.put("role_name", roleParam.getRoleName());
					body.put("role_level", roleParam.getRoleLevel());
					body.put("oaid", OAID);
					body.put("key", Key);
					body.put("params", paramJson);
					String text = post(AKHttpApi.SDK_EVENT_LOG, body.toString());
					callback.onMessage(text);
					answer = new JSONObject(text);
				} catch (Exception e) {
					answer = new JSONObject();
					try {
						answer.put("code", -1).put("msg", String.valueOf(e));
					} catch (Exception ignored) {
					}
				}
				// A missing code counts as -1, so only an explicit 0 is success.
				if (answer.optInt("code", -1) == 0) {
					callback.onSuccess(answer);
				} else {
					callback.onFail(answer);
				}
				callback.onComplete();
			}
		}).start();
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("utf-8"));
			out.close();
			// Non-200 replies are still read, from the error stream, so the server's error JSON
			// reaches the caller.
			InputStream in = connection.getResponseCode() == 200 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while (in != null && (read = in.read(buffer)) > 0) {
				result.write(buffer, 0, read);
			}
			return result.toString("utf-8");
		} finally {
			connection.disconnect();
		}
	}
}
