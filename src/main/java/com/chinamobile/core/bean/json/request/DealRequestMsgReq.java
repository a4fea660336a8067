/*
 * Carries the parameters for acting on a request message in a cloud: an action type, the cloud ID,
 * the caller's account info and the message ID. Values pass through the setters and getters
 * unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class DealRequestMsgReq extends BaseJsonBean
{
    /**
     * Boxed Integer, so it is null rather than 0 until setActionType is called.
     */
    private Integer actionType;

    private String cloudID;

    private CommonAccountInfo commonAccountInfo;

    private String msgID;

    public Integer getActionType()
    {
        return actionType;
    }

    public String getCloudID()
    {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public String getMsgID()
    {
        return msgID;
    }

    public void setActionType(Integer actionType)
    {
        this.actionType = actionType;
    }

    public void setCloudID(String cloudID)
    {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setMsgID(String msgID)
    {
        this.msgID = msgID;
    }

}
