/*
 * Sends an invitation code together with the account that confirms it; both fields use plain,
 * unchecked accessors and start as null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class ConfirmInvitationReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    private String invitationCode;
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public String getInvitationCode() {
        return this.invitationCode;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    /**
     * The code is stored exactly as passed, with no trimming or case change.
     */
    public void setInvitationCode(final String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
