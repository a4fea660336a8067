/*
 * Holds the inputs of one accept-or-reject call as a mutable holder: two account records, a photo
 * ID and an action type string. Each field has its own plain getter and setter with no checks, so
 * any field left unset stays null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class AcceptOrRejectRequestReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    private CommonAccountInfo commonMemberAccountInfo;
    private String photoID;
    /**
     * Any string is stored as given, including null or an empty string.
     */
    private String actionType;
    
    public String getActionType() {
        return this.actionType;
    }
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public CommonAccountInfo getCommonMemberAccountInfo() {
        return this.commonMemberAccountInfo;
    }
    
    public String getPhotoID() {
        return this.photoID;
    }
    
    public void setActionType(final String actionType) {
        this.actionType = actionType;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setCommonMemberAccountInfo(final CommonAccountInfo commonMemberAccountInfo) {
        this.commonMemberAccountInfo = commonMemberAccountInfo;
    }
    
    public void setPhotoID(final String photoID) {
        this.photoID = photoID;
    }
}
