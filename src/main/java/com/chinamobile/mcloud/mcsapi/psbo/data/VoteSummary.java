/*
 * Gives the vote total for one photo and content pair; it only stores and returns values.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class VoteSummary {
	private String photoID;
	private String contentID;
	/**
	 * A primitive int, so it reads 0 until set, never null.
	 */
	private int voteCount;
	public String getContentID() {
		return contentID;
	}
	public String getPhotoID() {
		return photoID;
	}
	public int getVoteCount() {
		return voteCount;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}
	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}
	
	
}
