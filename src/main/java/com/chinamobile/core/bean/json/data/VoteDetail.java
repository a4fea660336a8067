/*
 * Records one vote entirely as strings: the vote, photo, content and user IDs, the voter's
 * nickname and image URL, and a creation time, with no checks on any value.
 */
package com.chinamobile.core.bean.json.data;

public class VoteDetail {
	private String contentID;
	/**
	 * createTime is kept as text, so any date parsing or ordering by time is left to the caller.
	 */
	private String createTime;
	private String nickName;
	private String photoID;
	private String userID;
	private String userImageURL;
	private String voteID;

	public String getContentID() {
		return contentID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPhotoID() {
		return photoID;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserImageURL() {
		return userImageURL;
	}

	public String getVoteID() {
		// Each getter returns null for a field that was never set.
		return voteID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserImageURL(String userImageURL) {
		this.userImageURL = userImageURL;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}

}
