/*
 * Holds four string IDs and a CommonAccountInfo, each exposed by a plain getter and setter; all
 * stay null until set.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * 对照片进行投票
 */
public class VotePhotoReq extends BaseJsonBean {

	private String photoID;
	private String voteID;
	private String contentID;
	private String  actionID;
	
	/**
	 * Kept by reference; the setter does not copy the account object, so the caller and this
	 * request share it.
	 */
	private CommonAccountInfo commonAccountInfo;

	public String getPhotoID() {
		return photoID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public String getVoteID() {
		return voteID;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getActionID() {
		return actionID;
	}

	public void setActionID(String actionID) {
		this.actionID = actionID;
	}

}
