package com.tencent.gameadsdkbeacon.core;

import android.content.Context;

import java.util.Map;

/**
 * Base of a beacon module: it is built with the application context, hears the strategy the beacon
 * server hands out, and is then started.
 */
public abstract class BaseModule {
	protected Context mContext;

	public BaseModule(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Receives the strategy type and its settings as strings; the default ignores them.
	 */
	public void onModuleStrategyUpdated(int type, Map<String, String> strategyMap) {
	}

	/**
	 * UserAction calls this right after onModuleStrategyUpdated.
	 */
	public void onModuleStarted() {
	}
}
