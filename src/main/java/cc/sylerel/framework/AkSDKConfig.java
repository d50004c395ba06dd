package cc.sylerel.framework;

import cc.sylerel.framework.bean.AkRoleParam;

/** The SDK's run state: partner, logged-in user and the role entered in the game. */
public class AkSDKConfig {
	/**
	 * Stays empty unless init finds AK_PARTNERID in the platform config.
	 */
	public static String AK_PARTNERID = "";
	public static String sNewUid;
	public static String sUserName;
	public static AkRoleParam onEnterRoleInfo;
}
