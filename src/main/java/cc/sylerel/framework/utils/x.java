package cc.sylerel.framework.utils;

import android.app.Application;

/** Holds the host's Application for code that has no context of its own. */
public final class x {
	/**
	 * Null until AkSDK's attachBaseContext or applicationOnCreate sets it.
	 */
	private static Application app;

	public static Application app() {
		return app;
	}

	public static void setApp(Application application) {
		app = application;
	}
}
