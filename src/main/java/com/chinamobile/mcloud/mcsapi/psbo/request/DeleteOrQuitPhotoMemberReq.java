/*
 * Holds a list of member accounts, a photo ID, an action type and the account info for this
 * request.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class DeleteOrQuitPhotoMemberReq extends BaseJsonBean {

    /**
     * List of CommonAccountInfo stored by reference; it is null until setMemberAccountList runs.
     */
    private List<CommonAccountInfo> memberAccountList;
    private String photoID;
    /**
     * Kept as a String here, whereas DealRequestMsgReq uses a boxed Integer for its actionType. No
     * accepted values are checked.
     */
    private String actionType;
    private CommonAccountInfo commonAccountInfo;

    public String getActionType() {
        return actionType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public List<CommonAccountInfo> getMemberAccountList() {
        return memberAccountList;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setMemberAccountList(List<CommonAccountInfo> memberAccountList) {
        this.memberAccountList = memberAccountList;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }
}
