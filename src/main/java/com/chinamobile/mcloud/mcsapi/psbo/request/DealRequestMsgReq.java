/*
 * Holds a message ID, a cloud ID, the account info and an action type for this request, each
 * behind a plain accessor pair.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class DealRequestMsgReq extends BaseJsonBean {
    private String msgID;
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    /**
     * Boxed Integer, so it stays null until setActionType runs. DeleteOrQuitPhotoMemberReq keeps
     * its actionType as a String instead.
     */
    private Integer actionType;

    public Integer getActionType() {
        return actionType;
    }

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
}
