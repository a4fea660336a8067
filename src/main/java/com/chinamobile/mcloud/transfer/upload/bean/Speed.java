/*
 * Speed record for one task; only taskId and speed are public.
 */
package com.chinamobile.mcloud.transfer.upload.bean;

public class Speed {
	/** 文件大小 */
	private long totalSize;
	/** 最后一次计算时间 */
	private long lastCountTime;
	/** 文件名称 */
	private String fileName;

	public String taskId;

	/** 计算出来的速度 */
	public long speed;
}
