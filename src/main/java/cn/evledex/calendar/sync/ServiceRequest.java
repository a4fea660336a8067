/*
 * Operations a sync service offers: start or stop syncing now, and add or remove status handlers
 * by key.
 */
package cn.evledex.calendar.sync;

public interface ServiceRequest {

	/**
	 * 立即开始同步
	 */
	public void syncNow();

	/**
	 * 停止同步
	 */
	public void stopNow();

	/**
	 * 添加同步状态监视器
	 */
	public void addSyncStatusHandler(SyncStatusHandler handler, String key);

	/**
	 * 删除同步状态监视器
	 */
	public void removeSyncStatusHandler(String key);
}
