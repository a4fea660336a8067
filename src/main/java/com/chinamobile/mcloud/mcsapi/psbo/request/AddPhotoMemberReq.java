/*
 * Groups a photo ID, the requesting account and a list of member accounts for one add-member call;
 * each field has an unchecked getter and setter and starts out null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

public class AddPhotoMemberReq extends BaseJsonBean
{
    private String photoID;
    private List<CommonAccountInfo> commonMemberAccountInfoList;
    private CommonAccountInfo commonAccountInfo;
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public List<CommonAccountInfo> getCommonMemberAccountInfoList() {
        return this.commonMemberAccountInfoList;
    }
    
    public String getPhotoID() {
        return this.photoID;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this request; null and empty lists are both accepted.
     */
    public void setCommonMemberAccountInfoList(final List<CommonAccountInfo> commonMemberAccountInfoList) {
        this.commonMemberAccountInfoList = commonMemberAccountInfoList;
    }
    
    public void setPhotoID(final String photoID) {
        this.photoID = photoID;
    }
}
