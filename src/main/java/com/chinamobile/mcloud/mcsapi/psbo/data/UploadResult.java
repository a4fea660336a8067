/*
 * Carries the reply to an upload request: the task id, the catalog ids, a slice flag, a
 * redirection URL and the new content entries. It only stores and returns values, and every field
 * is null until set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.util.List;

public class UploadResult {
	private String uploadTaskID;
	private List<String> catalogIDList;
	/**
	 * A String flag, so compare against "0" or "1" as text rather than parsing it.
	 */
	private String isSlice;//是否分片(0：不分片，1：分片)
	private String redirectionUrl;
	private List<NewContent> newContentIDList;
	/**
	 * Returns the stored list itself, not a copy, so changes through it show up in this object;
	 * the same holds for newContentIDList.
	 */
	public List<String> getCatalogIDList() {
		return catalogIDList;
	}
	public String getIsSlice() {
		return isSlice;
	}
	public List<NewContent> getNewContentIDList() {
		return newContentIDList;
	}
	public String getRedirectionUrl() {
		return redirectionUrl;
	}
	public String getUploadTaskID() {
		return uploadTaskID;
	}
	public void setCatalogIDList(List<String> catalogIDList) {
		this.catalogIDList = catalogIDList;
	}
	public void setIsSlice(String isSlice) {
		this.isSlice = isSlice;
	}
	public void setNewContentIDList(List<NewContent> newContentIDList) {
		this.newContentIDList = newContentIDList;
	}
	public void setRedirectionUrl(String redirectionUrl) {
		this.redirectionUrl = redirectionUrl;
	}
	public void setUploadTaskID(String uploadTaskID) {
		this.uploadTaskID = uploadTaskID;
	}


	
}
