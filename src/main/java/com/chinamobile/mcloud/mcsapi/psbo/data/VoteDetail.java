/*
 * Describes one vote: the vote id, the voter's id, name and image URL, the photo and content voted
 * on, and when it was made. It only stores and returns values.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class VoteDetail {
	private String voteID;
	private String userID;
	private String nickName;
	private String userImageURL;
	private String photoID;
	private String contentID;
	/**
	 * Kept as a String; no parsing or format check happens here.
	 */
	private String createTime;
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
	/**
	 * Returns null until setVoteID is called, since no constructor assigns fields.
	 */
	public String getVoteID() {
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
