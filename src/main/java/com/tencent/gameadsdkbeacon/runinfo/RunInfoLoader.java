/*
 * Loads the stored use-time counter: it queries the database for records of type 8, deserializes
 * the first record's data and returns it as a RunInfoBean. The record's cid is copied onto the
 * bean, so the record ModuleImpl writes back carries the same cid. It returns null for a null
 * context, when no record exists, or when the data is not a RunInfoBean.
 */
package com.tencent.gameadsdkbeacon.runinfo;

import android.content.Context;

import com.tencent.gameadsdkbeacon.core.common.db.DbHelper;
import com.tencent.gameadsdkbeacon.core.common.db.DbRecord;
import com.tencent.gameadsdkbeacon.core.util.Utils;

import java.util.List;

public final class RunInfoLoader {

	public static RunInfoBean loadRunInfo(Context ctx) {

		if (ctx == null) {
			return null;
		}

		List<DbRecord> eventList = DbHelper.query(ctx, new int[] {
			8
		});

		if (eventList == null || eventList.size() <= 0) {
			return null;
		}

		DbRecord record = eventList.get(0);
		if (record == null) {
			return null;
		}
		Object obj = Utils.deserialize(record.data);

		// isInstance is false for null as well, so a failed deserialize also returns null.
		if (!RunInfoBean.class.isInstance(obj)) {
			return null;
		} else {
			RunInfoBean ret = RunInfoBean.class.cast(obj);
			if (ret != null) {
				ret.setCid(record.cid);
			}

			return ret;
		}
	}

}
