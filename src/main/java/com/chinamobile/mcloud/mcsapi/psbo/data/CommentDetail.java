/*
 * Carries one comment: its text and ID, the content and photo it refers to, its creation time, and
 * the author's user ID, nickname, sign, image address and CommonAccountInfo. Each field is private
 * and is read and set only through its own getter and setter. Nothing is computed, validated or
 * given a default, so every field starts null. The class implements neither Serializable nor
 * Parcelable.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class CommentDetail {
    private String comment;
    private String commentID;
    private String contentID;
    private String createTime;
    private String nickName;
    private String sign;
    private String photoID;
    private String userID;
    private String userImageURL;
    /**
     * The setter stores the object passed in, so changes made to it afterwards show here.
     */
    private CommonAccountInfo commonAccountInfo;

    public String getComment() {
        return comment;
    }

    public String getCommentID() {
        return commentID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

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

    public String getSign() {
        return sign;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserImageURL() {
        return userImageURL;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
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

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserImageURL(String userImageURL) {
        this.userImageURL = userImageURL;
    }
}
