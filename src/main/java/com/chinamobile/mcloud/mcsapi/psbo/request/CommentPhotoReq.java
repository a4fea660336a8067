/*
 * Carries the inputs of a photo comment call: account record, content ID, photo ID, comment text,
 * action ID and comment ID. Every field is set by its own void setter, so the caller builds the
 * request one call at a time, and no setter checks that the IDs match each other.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class CommentPhotoReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    private String photoID;
    private String comment;
    private String actionID;
    private String commentID;
    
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
    
    public void setActionID(final String actionID) {
        this.actionID = actionID;
    }
    
    /**
     * The text is stored verbatim, with no length limit or escaping applied here.
     */
    public void setComment(final String comment) {
        this.comment = comment;
    }
    
    public void setCommentID(final String commentID) {
        this.commentID = commentID;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setContentID(final String contentID) {
        this.contentID = contentID;
    }
    
    public void setPhotoID(final String photoID) {
        this.photoID = photoID;
    }
}
