/*
 * Tells whether this process is in the foreground by finding its own pid in the running-process
 * list and checking for foreground importance. A missing service, a missing list or an absent pid
 * each give false.
 */
package com.tencent.gameadsdkbeacon.core.info;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class AppInfo {
	public static int pid = 0;

	/** True when this process is the one the user sees. */
	public static boolean isForeground(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.pid == android.os.Process.myPid()) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
