/*
 * Serializable data holder for one media file: its id, name, path, size, modification time,
 * thumbnail, selection and limit flags, and an upload state. Every member is a plain getter or
 * setter with no validation, so uploadState accepts any int, and the constants name the four
 * meaningful codes.
 */
package com.chinamobile.mcloud.client.module.cache.bean;

import java.io.Serializable;

public class MediaFileEntity implements Serializable {
	// 文件ID
	private String id;
	// 文件名字
	private String name;
	// 文件路径
	private String path;
	// 文件大小
	private long size;
	// 添加时间
	private long dateModified;
	// 缩略图
	private String thumb;
	// 是否被选择
	private boolean isSelect;
	// 是否超出限制
	private boolean isOutOfLimit;
	// 上传状态 0 未上传，1 上传中，2 已上传，3 页面被选择
	private int uploadState;

	/**
	 * 未上传过
	 */
	public static final int NEVER_UPLOAD = 0;
	/**
	 * 已上传过
	 */
	public static final int UPLOAD = 2;
	/**
	 * 上传中
	 */
	public static final int UPLOADING = 1;
	/**
	 * Code 3 marks a file chosen on the page, separate from the upload progress codes 0 to 2.
	 */
	public static final int SELECTED = 3;

	public long getDateModified() {
		return dateModified;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public String getThumb() {
		return thumb;
	}

	public int getUploadState() {
		return uploadState;
	}

	public boolean isOutOfLimit() {
		return isOutOfLimit;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutOfLimit(boolean isOutOfLimit) {
		this.isOutOfLimit = isOutOfLimit;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * There is no range check here, so only NEVER_UPLOAD, UPLOADING, UPLOAD or SELECTED carry a
	 * named meaning.
	 */
	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}
}
