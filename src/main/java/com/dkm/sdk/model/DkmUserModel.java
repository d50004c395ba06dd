package com.dkm.sdk.model;

import cc.sylerel.DkmUserInfo;

/** The logged-in user, as the host binder last gave it. */
public class DkmUserModel {
	/**
	 * Null until the first set; get and set share the class lock.
	 */
	private static DkmUserInfo loginUserInfo;

	public static synchronized DkmUserInfo getLoginUserInfo() {
		return loginUserInfo;
	}

	public static synchronized void setLoginUserInfo(DkmUserInfo userInfo) {
		loginUserInfo = userInfo;
	}
}
