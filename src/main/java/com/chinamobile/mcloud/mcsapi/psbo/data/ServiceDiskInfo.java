package com.chinamobile.mcloud.mcsapi.psbo.data;

/**
 * 用户家庭云空间信息（字节）：总空间与已用空间
 */
public class ServiceDiskInfo {
	private long totalSize;
	private long usedSize;

	public long getTotalSize() {
		return totalSize;
	}

	public long getUsedSize() {
		return usedSize;
	}
}
