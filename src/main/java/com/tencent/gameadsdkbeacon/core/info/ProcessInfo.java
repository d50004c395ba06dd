/*
 * Caches this process's name, found by matching its pid in the running-process list. init may be
 * repeated: it stops once a name is known, and until then getProcessName answers the package name.
 */
package com.tencent.gameadsdkbeacon.core.info;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ProcessInfo {
	private static String processName;

	public static synchronized void init(Context ctx) {
		if (processName != null) {
			return;
		}
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.pid == android.os.Process.myPid()) {
					processName = process.processName;
				}
			}
		}
	}

	public static String getProcessName(Context ctx) {
		return processName != null ? processName : ctx.getPackageName();
	}
}
