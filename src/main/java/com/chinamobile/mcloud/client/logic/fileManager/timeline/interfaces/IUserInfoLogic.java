/*
 * Declares disk and email info queries, plus two helpers that return strings built from sizes or a
 * usage value.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces;

public interface IUserInfoLogic {
	public void queryDiskInfo();
	public void queryEmailInfo();
	
	public String getFreeSize(long totalSize, long usedSize);
	public String getLargeThan(int usage);
}
