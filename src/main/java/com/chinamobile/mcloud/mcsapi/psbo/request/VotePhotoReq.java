/*
 * Request bean for a vote action on a shared file, naming the action, the content, the album and
 * the vote to remove, plus account info. Setters store values unchanged and getters return them,
 * so the caller decides which fields each action needs.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class VotePhotoReq extends BaseJsonBean {
    private String actionID;        //操作类型
    private String contentID;        //分享文件ID
    private String photoID;        //小家庭相册ID，只有点赞操作时才需要
    private String voteID;        //待删除投票ID
    /**
     * Held by reference and null until set.
     */
    private CommonAccountInfo commonAccountInfo;

    public String getActionID() {
        return actionID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getContentID() {
        return contentID;
    }

    public String getPhotoID() {
        return photoID;
    }

    public String getVoteID() {
        return voteID;
    }

    public void setActionID(String actionID) {
        this.actionID = actionID;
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

    public void setVoteID(String voteID) {
        this.voteID = voteID;
    }
}
