/*
 * Carries the request that completes a multipart upload. It holds the owner's MSISDN, the upload
 * task id and the list of part ETags, each set and read through plain accessors.
 */
package com.chinamobile.mcloud.transfer.upload.bean;

import java.util.List;

public class CompleteMultipartUploadURLReq {
	private String ownerMSISDN;
	private String uploadTaskID;
	private List<PartETagReq> partETagList;
	 
	public String getOwnerMSISDN() {
		return ownerMSISDN;
	}

	public List<PartETagReq> getPartETagList() {
		return partETagList;
	}

	public String getUploadTaskID() {
		return uploadTaskID;
	}

	public void setOwnerMSISDN(String ownerMSISDN) {
		this.ownerMSISDN = ownerMSISDN;
	}

	public void setPartETagList(List<PartETagReq> partETagList) {
		this.partETagList = partETagList;
	}

	public void setUploadTaskID(String uploadTaskID) {
		this.uploadTaskID = uploadTaskID;
	}
}
