package com.tencent.gameadsdkbeacon.core.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the beacon's work off the caller's thread. A periodic task is known by its id: scheduling
 * the same id again replaces the earlier one.
 */
public final class TaskManager {
	private static final TaskManager mInstance = new TaskManager();
	private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
	private final Map<Integer, ScheduledFuture<?>> periodicTasks = new ConcurrentHashMap<Integer, ScheduledFuture<?>>();

	public static TaskManager getInstance() {
		return mInstance;
	}

	/** Delay and period are in milliseconds. */
	public void schedulePeriodic(int id, Runnable task, long delay, long period) {
		ScheduledFuture<?> old = periodicTasks.put(id, executor.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS));
		if (old != null) {
			old.cancel(false);
		}
	}

	public void execute(Runnable task) {
		if (task != null) {
			executor.execute(task);
		}
	}
}
