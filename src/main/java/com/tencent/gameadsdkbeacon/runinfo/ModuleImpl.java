/*
 * A singleton module that samples the app's own process on a fixed timer and reports what it
 * finds. onModuleStarted schedules run every runInfoQueryPeriod seconds, but only if one of the
 * four switches set by type 1 strategies is on. Each run can sample memory and CPU share, tag each
 * sample with the current scene, the foreground flag and the start time, and buffer them in
 * SharedPrefs until a batch is reported through EventReporter. Each run also adds to the use time
 * kept in a RunInfoBean stored as record type 8 and starts UsedTimeUploadTask once enough minutes
 * build up. The period is fixed when the task is scheduled, while run reads the fields again on
 * each tick.
 */
package com.tencent.gameadsdkbeacon.runinfo;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.tencent.gameadsdkbeacon.core.BaseModule;
import com.tencent.gameadsdkbeacon.core.common.SharedPrefs;
import com.tencent.gameadsdkbeacon.core.common.TaskManager;
import com.tencent.gameadsdkbeacon.core.common.db.DbHelper;
import com.tencent.gameadsdkbeacon.core.common.db.DbRecord;
import com.tencent.gameadsdkbeacon.core.event.EventReporter;
import com.tencent.gameadsdkbeacon.core.info.AppInfo;
import com.tencent.gameadsdkbeacon.core.info.ClientInfo;
import com.tencent.gameadsdkbeacon.core.info.ProcessInfo;
import com.tencent.gameadsdkbeacon.core.util.Logger;
import com.tencent.gameadsdkbeacon.core.util.Utils;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ModuleImpl extends BaseModule implements Runnable {
	private static ModuleImpl mInstance;
	Runnable usedTimeUploadTask;

	public static final String cpuOcc = "A77";
	public static final String memOcc = "A78";
	public static final String AppResOcc = "rqd_res_occ";

	/**
	 * Static so ActivityScenesTracker can write it from lifecycle callbacks; its current value is
	 * prefixed to every memory and CPU sample.
	 */
	protected static String scenes = "";

	int runInfoQueryPeriod = 60;
	/**
	 * Also sets the batch size (600 / 60 gives a report every 10 ticks) and the used-time
	 * threshold in minutes (600 / 60 gives 10).
	 */
	int useTimeUploadPeriod = 600;
	boolean useTimeModuleUsable = true;
	boolean memUsable = false;
	boolean cpuUsable = false;
	boolean electUsable = false;

	/**
	 * Ticks since the last successful report; it is reset to 0 only when EventReporter.report
	 * succeeds.
	 */
	int gatherTimes = 0;
	/** Seconds of use and of foreground use not yet counted as a whole minute. */
	int usedSeconds = 0;
	int seenSeconds = 0;

	/**
	 * Synchronized so concurrent first calls build only one instance; later calls ignore their
	 * context.
	 */
	public static synchronized ModuleImpl getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ModuleImpl(context);
		}
		return mInstance;
	}

	public ModuleImpl(Context ctx) {
		super(ctx);

		// Lifecycle callbacks exist from API 14; mContext must be an Application here or the cast
		// throws.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 14) {
			ActivityScenesTracker activityScenesTracker = new ActivityScenesTracker();
			((Application) mContext).registerActivityLifecycleCallbacks(activityScenesTracker);
		}
	}

	@Override
	public void onModuleStrategyUpdated(int type, Map<String, String> strategyMap) {
		super.onModuleStrategyUpdated(type, strategyMap);

		if (type == 1) {
			// The bounds passed to parseInt are 30 to 300 and 300 to 1800, so useTimeUploadPeriod
			// / runInfoQueryPeriod comes out at 1 or more.
			runInfoQueryPeriod = Utils.parseInt(strategyMap.get("runInfoPeriod"), runInfoQueryPeriod, 30, 300);
			useTimeUploadPeriod = Utils.parseInt(strategyMap.get("useTimeUpPeriod"), useTimeUploadPeriod, 300, 1800);
			useTimeModuleUsable = Utils.parseBoolean(strategyMap.get("useTimeOnOff"), useTimeModuleUsable);

			memUsable = Utils.parseBoolean(strategyMap.get("memOnOff"), memUsable);
			cpuUsable = Utils.parseBoolean(strategyMap.get("cpuOnOff"), cpuUsable);
			electUsable = Utils.parseBoolean(strategyMap.get("eleOnOff"), electUsable);
		}
	}

	/**
	 * Keeps scenes as a list of names that each end with a comma, e.g. "A," then "A,B,"; adding a
	 * name already present changes nothing.
	 */
	private void startScence(String name) {
		String key = name + ",";
		if (scenes.indexOf(key) < 0) {
			scenes += key;
		}
	}

	private void endScence(String name) {
		String key = name + ",";
		if (scenes.indexOf(key) >= 0) {
			scenes = scenes.replace(key, "");
		}
	}

	@Override
	public void onModuleStarted() {
		super.onModuleStarted();

		if (mContext == null) {
			return;
		}

		boolean usable = true;
		if (!(useTimeModuleUsable || memUsable || cpuUsable || electUsable)) {
			usable = false;
		}

		Logger.info("[module] runInfo module > %S", usable);

		if (usable) {
			int runTime = runInfoQueryPeriod;
			int uploadTime = useTimeUploadPeriod;
			if (runTime > 0 && uploadTime > 0) {

				usedTimeUploadTask = new UsedTimeUploadTask(mContext);
				// Task id 104; the first run comes one period after start and then every period,
				// in milliseconds.
				TaskManager.getInstance().schedulePeriodic(104, this, runTime * 1000, runTime * 1000);
			}
		}
	}

	@Override
	public void run() {
		boolean isForeground = AppInfo.isForeground(mContext);
		String status = (isForeground) ? "F" : "B";

		// upload mem\cpu
		if (runInfoQueryPeriod > 0 && (memUsable || cpuUsable || electUsable)) {
			long runTime = 0;
			try {
				// Stays 0 if the start time can't be parsed.
				runTime = Utils.parseLong(ClientInfo.getInstance(mContext).getStartTime()) / 1000;
			} catch (Exception ignored) {
			}

			String memData = null;
			if (memUsable) {
				memData = getAppMemInfo();
				if (memData == null || memData.equals("")) {
				} else {
					// Sample layout: scene, F or B, the metric values, then runTime, all joined by
					// commas.
					memData = scenes + "," + status + "," + memData + "," + runTime;
				}
			}

			String cpuData = null;
			if (cpuUsable) {
				cpuData = getAppCpuInfo();
				if (cpuData == null || cpuData.equals("")) {
				} else {
					cpuData = scenes + "," + status + "," + cpuData + "," + runTime;
				}
			}

			try {
				SharedPrefs store = SharedPrefs.getInstance(mContext);
				String olddata = store.getString("app_mem_info", "");
				String oldCpuData = store.getString("app_cpu_info", "");

				// upload when old data is left on the first gather or the upload period is reached
				if ((gatherTimes == 0 && !"".equals(olddata)) || gatherTimes >= (useTimeUploadPeriod / runInfoQueryPeriod)) {

					Map<String, String> extras = new HashMap<String, String>();
					ProcessInfo.init(mContext);
					extras.put("A33", ProcessInfo.getProcessName(mContext));// curProcessName

					if (memData != null) {
						extras.put(memOcc, olddata + ";" + memData);
					}

					if (cpuData != null) {
						extras.put(cpuOcc, oldCpuData + ";" + cpuData);
					}

					// On success the buffers are cleared; on failure the current sample is added
					// to them, and because gatherTimes keeps growing past the threshold, the next
					// tick tries again.
					if (EventReporter.report(AppResOcc, true, 0, 0, extras, true)) {
						if (memData != null) {
							store.edit().put("app_mem_info", "").commit();
						}
						if (cpuData != null) {
							store.edit().put("app_cpu_info", "").commit();
						}

						gatherTimes = 0;
					} else {
						if (memData != null) {
							store.edit().put("app_mem_info", (olddata + ";" + memData)).commit();
						}
						if (cpuData != null) {
							store.edit().put("app_cpu_info", (oldCpuData + ";" + cpuData)).commit();
						}
						gatherTimes++;
					}

				} else {
					// Between reports the sample is added to the buffer; the first one is stored
					// without a leading ';'.
					if (memData == null) {
					} else if ("".equals(olddata)) {
						store.edit().put("app_mem_info", memData).commit();
					} else {
						store.edit().put("app_mem_info", (olddata + ";" + memData)).commit();
					}

					if (cpuData != null) {
						if ("".equals(oldCpuData)) {
							store.edit().put("app_cpu_info", cpuData).commit();
						} else {
							store.edit().put("app_cpu_info", (oldCpuData + ";" + cpuData)).commit();
						}
					}

					gatherTimes++;
				}

			} catch (Exception e) {
				Logger.error("[runInfo] get info from sp failed! ");
			}
		}

		// caculate use time
		if (runInfoQueryPeriod > 0 && useTimeModuleUsable) {
			long newTime = new Date().getTime();
			RunInfoBean bean = RunInfoLoader.loadRunInfo(mContext);
			// No stored record yet, so counting starts from zero at this tick.
			if (bean == null) {
				bean = new RunInfoBean();
				bean.setStartTime(newTime);
				bean.setUpdateTime(newTime);
				bean.setSeenTime(0);
				bean.setUsedTime(0);
			}

			// Adds the whole minutes reached; the seconds left over wait for the next tick, so two
			// 30 s periods add 1.
			usedSeconds += runInfoQueryPeriod;
			bean.setUsedTime(bean.getUsedTime() + usedSeconds / 60);
			usedSeconds %= 60;
			// Foreground ticks count toward seen time as well as used time, with the leftover
			// seconds kept the same way.
			if (isForeground) {
				seenSeconds += runInfoQueryPeriod;
				bean.setSeenTime(bean.getSeenTime() + seenSeconds / 60);
				seenSeconds %= 60;
			}
			bean.setUpdateTime(newTime);
			if (mContext != null && bean != null) {
				List<DbRecord> events = new ArrayList<DbRecord>();

				// Type 8 matches the query in RunInfoLoader; the cid read there goes back on the
				// record.
				DbRecord column = new DbRecord(8, 0, bean.getUpdateTime(), Utils.serialize(bean));
				column.cid = bean.getCid();
				events.add(column);

				DbHelper.insert(mContext, events);
			}

			Logger.debug("[runInfo] used:%d  seen:%d  next:%d", bean.getUsedTime(), bean.getSeenTime(), runInfoQueryPeriod);

			// Compared in minutes: with the 600 s default, the upload task runs once used time
			// reaches 10.
			if (bean.getUsedTime() >= (useTimeUploadPeriod / 60)) {
				TaskManager.getInstance().execute(usedTimeUploadTask);
			}
		}
	}

	/**
	 * Returns eight comma-separated values for this process: total, dalvik, native and other
	 * private dirty memory, then the same four for PSS. Returns "" on any failure so run leaves
	 * the sample out.
	 */
	private String getAppMemInfo() {
		String ret = "";

		if (mContext == null) {
			Logger.error("[runInfo] context is null!");
			return ret;
		}

		try {
			ActivityManager activeManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// The pid is cached in AppInfo.pid the first time it is needed.
			if (AppInfo.pid == 0) {
				AppInfo.pid = android.os.Process.myPid();
			}
			Debug.MemoryInfo[] memoryInfoArr = activeManager.getProcessMemoryInfo(new int[] {
				AppInfo.pid
			});
			if (memoryInfoArr == null || memoryInfoArr.length != 1) {
				return ret;
			}

			StringBuffer buffer = new StringBuffer();
			buffer.append(memoryInfoArr[0].getTotalPrivateDirty()).append(",").append(memoryInfoArr[0].dalvikPrivateDirty).append(",")
					.append(memoryInfoArr[0].nativePrivateDirty).append(",").append(memoryInfoArr[0].otherPrivateDirty).append(",")
					.append(memoryInfoArr[0].getTotalPss()).append(",").append(memoryInfoArr[0].dalvikPss).append(",").append(memoryInfoArr[0].nativePss).append(",")
					.append(memoryInfoArr[0].otherPss);

			ret = buffer.toString();
			return ret;
		} catch (Throwable e) {
			Logger.error("[runInfo] getFreeMem error!");
			Logger.logException(e);
		}

		return "";
	}

	/**
	 * Returns this process's share of all CPU time over a 500 ms window, blocking the caller for
	 * that long. It sums fields 2 to 10 of the first line of /proc/stat (the "cpu" label is
	 * followed by two spaces, so index 1 is empty) and utime, stime, cutime and cstime (fields 13
	 * to 16) of /proc/<pid>/stat, once before the pause and once after. For example, 10 app
	 * jiffies out of 200 gives "0.05". It returns "0" if the total didn't change or an error
	 * occurs.
	 */
	private String getAppCpuInfo() {
		String ret = "0";

		try {

			// Init Data
			long app_last_total = 0;
			long all_last_total = 0;

			long app_next_total = 0;
			long all_next_total = 0;

			// read last data
			String appCpuFile = "/proc/" + AppInfo.pid + "/stat";
			String line = readRandomFile("/proc/stat");
			if (line != null) {
				String[] cpuInfos = line.split(" ");
				if (cpuInfos.length >= 11) {
					all_last_total = Long.valueOf(cpuInfos[2]) + Long.valueOf(cpuInfos[3]) + Long.valueOf(cpuInfos[4]) + Long.valueOf(cpuInfos[5])
							+ Long.valueOf(cpuInfos[6]) + Long.valueOf(cpuInfos[7]) + Long.valueOf(cpuInfos[8]) + Long.valueOf(cpuInfos[9])
							+ Long.valueOf(cpuInfos[10]);
				}
			}

			line = readRandomFile(appCpuFile);
			if (line != null) {
				String[] cpuInfos = line.split(" ");
				if (cpuInfos.length >= 18) {
					app_last_total = Long.valueOf(cpuInfos[13]) + Long.valueOf(cpuInfos[14]) + Long.valueOf(cpuInfos[15]) + Long.valueOf(cpuInfos[16]);
				}
			}

			Thread.sleep(500);

			// read Cur Data
			line = readRandomFile("/proc/stat");
			if (line != null) {
				String[] cpuInfos = line.split(" ");

				// get info
				if (cpuInfos.length >= 10) {
					all_next_total = Long.valueOf(cpuInfos[2]) + Long.valueOf(cpuInfos[3]) + Long.valueOf(cpuInfos[4]) + Long.valueOf(cpuInfos[5])
							+ Long.valueOf(cpuInfos[6]) + Long.valueOf(cpuInfos[7]) + Long.valueOf(cpuInfos[8]) + Long.valueOf(cpuInfos[9])
							+ Long.valueOf(cpuInfos[10]);
				}
			}

			line = readRandomFile(appCpuFile);
			if (line != null) {
				String[] cpuInfos = line.split(" ");

				// get info
				if (cpuInfos.length >= 18) {
					app_next_total = Long.valueOf(cpuInfos[13]) + Long.valueOf(cpuInfos[14]) + Long.valueOf(cpuInfos[15]) + Long.valueOf(cpuInfos[16]);
				}
			}

			// check diff
			float all_diff = (all_next_total - all_last_total);
			float app_diff = (app_next_total - app_last_total);
			if (all_diff > 0) {
				// Locale.US keeps the decimal point a '.', so the value can't be mistaken for the
				// commas that separate fields in the sample.
				ret = String.format(Locale.US, "%.2f", app_diff / all_diff);
			}

		} catch (Exception e) {
		}

		return ret;
	}

	private String getEleInfo() {
		String ret = "0";

		return ret;
	}

	/**
	 * Returns only the first line of the file, or null if it can't be read or is empty.
	 */
	private String readRandomFile(String file) {
		try {
			RandomAccessFile read = new RandomAccessFile(file, "r");
			String line = read.readLine();
			if (line != null) {
				read.close();
				return line;
			}
		} catch (Exception e) {
		}

		return null;
	}
}
