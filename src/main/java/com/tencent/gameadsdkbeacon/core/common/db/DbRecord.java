package com.tencent.gameadsdkbeacon.core.common.db;

/**
 * One stored record. cid is the row id: 0 for a new record, set once it is saved.
 */
public class DbRecord {
	/**
	 * 0 before saving; a value above 0 makes DbHelper.insert replace that row.
	 */
	public long cid;
	public int type;
	public int status;
	public long time;
	public byte[] data;

	public DbRecord(int type, int status, long time, byte[] data) {
		this.type = type;
		this.status = status;
		this.time = time;
		this.data = data;
	}
}
