/*
 * Summary of a transfer task built from a list of content entries. The constructor stamps a task
 * id from the current time and adds up the entry counts and sizes. hasDataFile scans the entries
 * for type 1 or 2.
 */
package com.chinamobile.mcloud.client.migrate.transfer.model;

import com.chinamobile.mcloud.client.utils.DateUtil;

import java.io.Serializable;
import java.util.List;

public class TransferTaskModel implements Serializable {

	private static final long serialVersionUID = 1803324750889015002L;

	private String taskId;

	private int totalCount;

	private long totalSize;

	private List<TContentInfo> contentInfoList;

	/**
	 * Totals are computed only here, so later setContentInfoList calls do not recompute them.
	 * Example: entries with count 3, size 100 and count 2, size 50 give totalCount 5 and totalSize
	 * 150. The list is kept by reference.
	 */
	public TransferTaskModel(List<TContentInfo> tInfoList) {
		if (tInfoList == null) {
			throw new IllegalArgumentException("ContentInfoList is null");
		}
		taskId = DateUtil.getCurrentTimestamp();
		contentInfoList = tInfoList;

		for (TContentInfo info : tInfoList) {
			totalCount += info.getCount();
			totalSize += info.getSize();
		}
	}

	public List<TContentInfo> getContentInfoList() {
		return contentInfoList;
	}

	public String getTaskId() {
		return taskId;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public long getTotalSize() {
		return totalSize;
	}

	// 判断是否包含类型为1或2的内容
	public boolean hasDataFile() {
		// Returns at the first match, and an empty list gives false.
		for (TContentInfo info : contentInfoList) {
			int type = info.getType();
			if (1 == type
					|| 2 == type) {
				return true;
			}
		}
		return false;
	}

	public void setContentInfoList(List<TContentInfo> contentInfoList) {
		this.contentInfoList = contentInfoList;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

}
