/*
 * Holds one comment on a content item in an album: the photo and content IDs it belongs to, its
 * own ID, text and creation time, and the commenter's details both as a CommonAccountInfo and as
 * separate user ID, nickname, image URL and sign fields. It is a plain mutable holder with a
 * getter and setter per field, no logic and no validation, and unlike CloudMember and CloudPhoto
 * it does not implement Serializable.
 */
package com.chinamobile.core.bean.json.data;

public class CommentDetail
{
    /**
     * Kept apart from userID and nickName; the class keeps no link between them, so setting one
     * does not update the other.
     */
    private CommonAccountInfo commonAccountInfo;
    private String photoID;
    private String contentID;
    private String commentID;
    private String createTime;
    private String comment;
    private String userID;
    private String nickName;
    private String userImageURL;
    private String sign;

    public String getComment()
    {
        return comment;
    }

    public String getCommentID()
    {
        return commentID;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public String getContentID()
    {
        return contentID;
    }

    public String getCreateTime()
    {
        return createTime;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getPhotoID()
    {
        return photoID;
    }

    public String getSign()
    {
        return sign;
    }

    public String getUserID()
    {
        return userID;
    }

    public String getUserImageURL()
    {
        return userImageURL;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public void setCommentID(String commentID)
    {
        this.commentID = commentID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }

    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public void setNickName(String nickName)
    {
        this.nickName = nickName;
    }

    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }

    public void setSign(String sign)
    {
        this.sign = sign;
    }

    public void setUserID(String userID)
    {
        this.userID = userID;
    }

    public void setUserImageURL(String userImageURL)
    {
        this.userImageURL = userImageURL;
    }

}
