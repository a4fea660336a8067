/*
 * Pairs a comment count with the content and photo IDs it belongs to, as a plain bean whose count
 * starts at 0 and whose IDs start null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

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
