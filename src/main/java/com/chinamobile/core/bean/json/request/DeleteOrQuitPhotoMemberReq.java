package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.util.List;

public class DeleteOrQuitPhotoMemberReq extends BaseJsonBean
{
    /**
     * A String here, unlike the Integer actionType of DealRequestMsgReq; null until set.
     */
    private String actionType;

    private CommonAccountInfo commonAccountInfo;

    /**
     * The setter keeps the caller's list itself, so later edits to that list show in this request.
     */
    private List<CommonAccountInfo> memberAccountList;

    private String photoID;

    public String getActionType()
    {
        return actionType;
    }

    public CommonAccountInfo getCommonAccountInfo()
    {
        return commonAccountInfo;
    }

    public List<CommonAccountInfo> getMemberAccountList()
    {
        return memberAccountList;
    }

    public String getPhotoID()
    {
        return photoID;
    }

    public void setActionType(String actionType)
    {
        this.actionType = actionType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo)
    {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setMemberAccountList(List<CommonAccountInfo> memberAccountList)
    {
        this.memberAccountList = memberAccountList;
    }

    public void setPhotoID(String photoID)
    {
        this.photoID = photoID;
    }

}
