/*
 * Keeps photo backup and restore state in one shared instance from getInstance: progress, counts,
 * task type and a set of wait fields. It only stores values for other code to read and sends no
 * notifications, so readers must poll the getters. Backup and restore progress go into the same
 * field, so whichever setter ran last decides what getPorgress returns.
 */
package com.chinamobile.mcloud.client.ui.basic.view.dialog;

import com.chinamobile.mcloud.client.logic.backup.manager.TaskEnum;

/**
 * 照片备份恢复过程管理类
 *
 * 包括等待状态
 */
public class PhotoProgressManager {
	private int mProgress;
	private static PhotoProgressManager sInstance;
	private static final int MAX_PROGRESS = 100;

	private int totalCount;
	private int count;
	/**
	 * Stays -1 until setTaskType is called.
	 */
	private int taskType = -1;
	private int sucessCount;
	private boolean isWait = false;
	private TaskEnum.TaskAction waitAction;

	/**
	 * Starts as "0", but clearWaitStatus sets it to an empty string, so readers must handle both
	 * forms.
	 */
	private String waitCount = "0";//等待数量
	private String waitTitle = "";//等待title
	private int waitProgress;//等待状态下的进度

	private boolean autoBackTaskDeleteing = false;

	/**
	 * 获取单例
	 */
	public synchronized static PhotoProgressManager getInstance() {
		if (sInstance == null) {
			sInstance = new PhotoProgressManager();
		}
		return sInstance;
	}

	/**
	 * Resets all five wait fields in one call; progress, task type and the success, total and
	 * current counts are left untouched.
	 */
	public void clearWaitStatus() {
		waitCount = "";
		waitProgress = 0;
		waitTitle = "";
		waitAction = null;
		isWait = false;
	}

	public int getCount() {
		return count;
	}

	/**
	 * 获得备份进度
	 * @return 备份进度
	 */
	public int getPorgress() {
		return mProgress;
	}

	public int getSucessCount() {
		return sucessCount;
	}
	
	public int getTaskType() {
		return taskType;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public TaskEnum.TaskAction getWaitAction() {
		return waitAction;
	}

	public String getWaitCount() {
		return waitCount;
	}

	public int getWaitProgress() {
		return waitProgress;
	}

	public String getWaitTitle() {
		return waitTitle;
	}

	public boolean isAutoBackTaskDeleteing() {
		return autoBackTaskDeleteing;
	}

	public boolean isWait() {
		return isWait;
	}

	public void setAutoBackTaskDeleteing(boolean autoBackTaskDeleteing) {
		this.autoBackTaskDeleteing = autoBackTaskDeleteing;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * 设置备份进度，超过上限时取上限
	 * @param progress 备份进度
	 */
	public void setPhotoBackupProgress(int progress) {
		// Values above 100 are capped: 130 becomes 100, while 55 stays 55; negative values are
		// stored unchanged.
		this.mProgress = progress;
		if (mProgress > MAX_PROGRESS) {
			mProgress = MAX_PROGRESS;
		}
	}

	/**
	 * 设置恢复进度，超过上限时取上限
	 * @param progress 恢复进度
	 */
	public void setPhotoRestoreProgress(int progress) {
		// Writes the same field as setPhotoBackupProgress with the same cap, so the getter cannot
		// tell restore progress from backup progress.
		this.mProgress = progress;
		if (mProgress > MAX_PROGRESS) {
			mProgress = MAX_PROGRESS;
		}
	}

	public void setSucessCount(int sucessCount) {
		this.sucessCount = sucessCount;

	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setWait(boolean isWait) {
		this.isWait = isWait;
	}

	public void setWaitAction(TaskEnum.TaskAction waitAction) {
		this.waitAction = waitAction;
	}

	public void setWaitCount(String waitCount) {
		this.waitCount = waitCount;
	}

	public void setWaitProgress(int waitProgress) {
		this.waitProgress = waitProgress;
	}

	public void setWaitTitle(String waitTitle) {
		this.waitTitle = waitTitle;
	}
}
