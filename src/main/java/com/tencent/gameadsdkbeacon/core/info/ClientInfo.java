package com.tencent.gameadsdkbeacon.core.info;

import android.content.Context;

/** Facts of this run of the client. */
public final class ClientInfo {
	private static ClientInfo mInstance;
	/**
	 * Fixed when the singleton is built, so the first getInstance call sets the start time.
	 */
	private final String startTime = String.valueOf(System.currentTimeMillis());

	public static synchronized ClientInfo getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new ClientInfo();
		}
		return mInstance;
	}

	/** When the beacon first ran in this process, in milliseconds. */
	public String getStartTime() {
		return startTime;
	}
}
