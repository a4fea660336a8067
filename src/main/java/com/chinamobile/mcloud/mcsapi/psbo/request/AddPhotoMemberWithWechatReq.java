/*
 * Pairs an account record with a photo ID for a single add-member call; both fields start null and
 * are set and read through plain accessors with no checks.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class AddPhotoMemberWithWechatReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    private String photoID;
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public String getPhotoID() {
        return this.photoID;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setPhotoID(final String photoID) {
        this.photoID = photoID;
    }
}
