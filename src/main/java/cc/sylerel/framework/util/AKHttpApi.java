package cc.sylerel.framework.util;

/**
 * The SDK server's addresses; the server is the setting "dkm.sdk.url".
 */
public class AKHttpApi {
	public static String BASE_URL = System.getProperty("dkm.sdk.url", "https://sdk.example");
	/**
	 * Built once from BASE_URL. After BASE_URL changes, dkmHttp.initURL must rebuild it.
	 */
	public static String SDK_EVENT_LOG = BASE_URL + "/sdk/event_log";
}
