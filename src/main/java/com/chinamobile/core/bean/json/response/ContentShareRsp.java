/*
 * Adds a share ID and share URL behind accessors, plus an expiry string read and written directly.
 */
package com.chinamobile.core.bean.json.response;

public class ContentShareRsp extends BaseRsp {
	/**
	 * 分享凭证
	 */
	private String shareID;
	/**
	 * 分享URL
	 */
	private String shareURL;
	/**
	 * Public with no accessors, unlike the other two fields, and initialised so it is non-null
	 * until overwritten.
	 */
	public String expiredTime = "";

	public String getShareID() {
		return shareID;
	}

	public void setShareID(String shareID) {
		this.shareID = shareID;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}
}
