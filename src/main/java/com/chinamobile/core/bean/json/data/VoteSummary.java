/*
 * Pairs a content ID and a photo ID with an int vote count, which reads 0 when never set and is
 * stored without any range check.
 */
package com.chinamobile.core.bean.json.data;

public class VoteSummary {
	private String contentID;
	private String photoID;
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
