/*
 * Holds one process-wide scheduled pool of two threads for beacon work, run either once through
 * execute or repeatedly through schedulePeriodic.
 */
package com.tencent.gameadsdkbeacon.core.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the beacon's work off the caller's thread.
 */
public final class TaskManager {
	private static final TaskManager mInstance = new TaskManager();
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

	public static TaskManager getInstance() {
		return mInstance;
	}

	/** Delay and period are in milliseconds. */
	public void schedulePeriodic(int id, Runnable task, long delay, long period) {
		// Runs start every period ms after the first delay; if one run throws, later runs are
		// suppressed.
		executor.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
	}

	public void execute(Runnable task) {
		if (task != null) {
			executor.execute(task);
		}
	}
}
