/*
 * Runnable that reads the stored run info and reports its four times as one real-time rqd_use_time
 * event.
 */
package com.tencent.gameadsdkbeacon.runinfo;

import android.content.Context;

import com.tencent.gameadsdkbeacon.core.common.db.DbHelper;
import com.tencent.gameadsdkbeacon.core.common.db.DbRecord;
import com.tencent.gameadsdkbeacon.core.event.EventReporter;
import com.tencent.gameadsdkbeacon.core.util.Logger;
import com.tencent.gameadsdkbeacon.core.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the used and seen minutes kept so far; once the upload reaches the server, the count
 * starts again from zero.
 */
class UsedTimeUploadTask implements Runnable {
	public static final String UseTimeEvent = "rqd_use_time";
	private final Context mContext;

	UsedTimeUploadTask(Context ctx) {
		mContext = ctx;
	}

	@Override
	public void run() {
		RunInfoBean bean = RunInfoLoader.loadRunInfo(mContext);
		if (bean == null) {
			// Nothing stored yet means nothing to report.
			return;
		}
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("startTime", String.valueOf(bean.getStartTime()));
		extras.put("updateTime", String.valueOf(bean.getUpdateTime()));
		extras.put("usedTime", String.valueOf(bean.getUsedTime()));
		extras.put("seenTime", String.valueOf(bean.getSeenTime()));
		// After a failed upload the stored counts stay as they are, so the next run reports them
		// again.
		if (!EventReporter.report(UseTimeEvent, true, 0, 0, extras, true)) {
			Logger.error("[runInfo] used time upload failed");
			return;
		}
		long now = new Date().getTime();
		// The reset starts the next window at now, with both counters at zero.
		bean.setStartTime(now);
		bean.setUpdateTime(now);
		bean.setUsedTime(0);
		bean.setSeenTime(0);
		DbRecord record = new DbRecord(8, 0, now, Utils.serialize(bean));
		// Reusing the bean's cid makes DbHelper.insert replace the existing type-8 row rather than
		// add one; with cid 0 a new row is created.
		record.cid = bean.getCid();
		List<DbRecord> records = new ArrayList<DbRecord>();
		records.add(record);
		DbHelper.insert(mContext, records);
	}
}
