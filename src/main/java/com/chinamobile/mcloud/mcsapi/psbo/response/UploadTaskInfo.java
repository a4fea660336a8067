/*
 * Pairs a task ID and an upload URL with a list of FileUploadInfo entries, through plain getters
 * and setters.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class UploadTaskInfo {
	private String taskID;

	private String uploadURL;

	/**
	 * Stored and returned as given, with no copy, so the setter's caller and later readers share
	 * one list; it stays null until set.
	 */
	private List<FileUploadInfo> fileUploadInfos;

	public List<FileUploadInfo> getFileUploadInfos() {
		return fileUploadInfos;
	}

	public String getTaskID() {
		return taskID;
	}

	public String getUploadURL() {
		return uploadURL;
	}

	public void setFileUploadInfos(List<FileUploadInfo> fileUploadInfos) {
		this.fileUploadInfos = fileUploadInfos;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public void setUploadURL(String uploadURL) {
		this.uploadURL = uploadURL;
	}
}
