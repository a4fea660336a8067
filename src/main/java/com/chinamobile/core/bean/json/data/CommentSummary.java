/*
 * Plain mutable holder for a comment count together with the photo ID and content ID it applies
 * to; commentCount starts at 0 and is not checked for negatives.
 */
package com.chinamobile.core.bean.json.data;

public class CommentSummary {
	private int commentCount;
	private String contentID;
	private String photoID;

	public int getCommentCount() {
		return commentCount;
	}

	public String getContentID() {
		return contentID;
	}

	public String getPhotoID() {
		return photoID;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setPhotoID(String photoID) {
		this.photoID = photoID;
	}

}
