/*
 * Holds a sync token and a snapshot token as public long fields.
 */
package com.chinamobile.mcloud.client.logic.fileManager.model;

public class CloudFileTokenBean {
	/**
	 * 同步标记
	 */
	public long syncToken;
	/**
	 *快照标记
	 */
	public long snapshotToken;
}
