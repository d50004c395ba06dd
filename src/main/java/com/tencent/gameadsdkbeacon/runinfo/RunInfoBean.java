/*
 * Plain serializable holder of the run-info counters, stored whole through Utils.serialize as the
 * data of one database record.
 */
package com.tencent.gameadsdkbeacon.runinfo;

import java.io.Serializable;

/**
 * Used and seen minutes since startTime, kept as one type-8 record; cid is that record's id.
 */
public class RunInfoBean implements Serializable {
	/**
	 * A fixed version lets bytes saved earlier be read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long startTime;
	private long updateTime;
	private long seenTime;
	private long usedTime;
	/**
	 * Row id of the record that holds this bean, so a rewrite replaces that row.
	 */
	private long cid;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getSeenTime() {
		return seenTime;
	}

	public void setSeenTime(long seenTime) {
		this.seenTime = seenTime;
	}

	public long getUsedTime() {
		return usedTime;
	}

	public void setUsedTime(long usedTime) {
		this.usedTime = usedTime;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}
}
