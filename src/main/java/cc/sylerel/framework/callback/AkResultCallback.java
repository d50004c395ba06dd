package cc.sylerel.framework.callback;

import org.json.JSONObject;

/** How the SDK answers the game: a result code from AkSDK and its data. */
public interface AkResultCallback {
	/**
	 * From AkSDK, code is one of its constants such as PAY_SUCCESS, and data is never null.
	 */
	void onResult(int code, JSONObject data);
}
