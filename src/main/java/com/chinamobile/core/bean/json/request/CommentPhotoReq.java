/*
 * Gathers an action ID, comment text, comment ID, account record, content ID and photo ID into one
 * bean, filled by setters and read by getters with no logic in between.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class CommentPhotoReq extends BaseJsonBean {
    private String actionID;
    /**
     * The comment text is kept as given, with no trimming or length check, so an empty string and
     * null stay distinct.
     */
    private String comment;
    /**
     * Separate from actionID and contentID; each of the three IDs has its own setter and none is
     * derived from another.
     */
    private String commentID;
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String photoID;

    public String getActionID() {
        return this.actionID;
    }

    public String getComment() {
        return this.comment;
    }

    public String getCommentID() {
        return this.commentID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getPhotoID() {
        return this.photoID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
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

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
