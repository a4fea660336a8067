/*
 * Holds lists of catalog IDs and NewContent entries together with string values for slicing, a
 * redirection URL and an upload task ID, all exposed through plain getters and setters with no
 * checks.
 */
package com.chinamobile.core.bean.json.data;

import java.util.List;

public class UploadResult {	
	private List<String> catalogIDList;
	/**
	 * isSlice is a String, not a boolean, so callers compare its text themselves; it is null until
	 * set.
	 */
	private String isSlice;
	private List<NewContent> newContentIDList;
	private String redirectionUrl;
	private String uploadTaskID;
	public List<String> getCatalogIDList() {
		return catalogIDList;
	}
	public String getIsSlice() {
		return isSlice;
	}
	/**
	 * Returns the stored list itself, or null if it was never set.
	 */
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
