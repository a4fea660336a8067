/*
 * Holds lists of content IDs, catalog IDs and content URLs, together with owner account info, an
 * int oprReason and a photoType string.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class DeleteContentInfoReq extends BaseJsonBean {
	/**
	 * Each list setter keeps the caller's reference, so this request sees any later change the
	 * caller makes to that list.
	 */
	private List<String> contentIDs;
	private List<String> catalogIDs;
	
	private CommonAccountInfo ownerAccountInfo;
	/**
	 * Primitive int, so it reads 0 until setOprReason runs; no allowed values are checked here.
	 */
	private int oprReason;
	private List<String> contentURLs;
	private String photoType;
	
	public List<String> getCatalogIDs() {
		return catalogIDs;
	}

	public List<String> getContentIDs() {
		return contentIDs;
	}

	public List<String> getContentURLs() {
		return contentURLs;
	}

	public int getOprReason() {
		return oprReason;
	}

	public CommonAccountInfo getOwnerAccountInfo() {
		return ownerAccountInfo;
	}

	public String getPhotoType() {
		return photoType;
	}

	public void setCatalogIDs(List<String> catalogIDs) {
		this.catalogIDs = catalogIDs;
	}

	public void setContentIDs(List<String> contentIDs) {
		this.contentIDs = contentIDs;
	}

	public void setContentURLs(List<String> contentURLs) {
		this.contentURLs = contentURLs;
	}

	public void setOprReason(int oprReason) {
		this.oprReason = oprReason;
	}

	public void setOwnerAccountInfo(CommonAccountInfo ownerAccountInfo) {
		this.ownerAccountInfo = ownerAccountInfo;
	}

	public void setPhotoType(String photoType) {
		this.photoType = photoType;
	}
	
}
