/*
 * Bundles an account record, guid, cloud ID and token for an automatic login call. Each field is a
 * bare reference set and read through its own accessor; none is required or checked, so unset
 * fields stay null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class AutoLoginReq extends BaseJsonBean
{
    private CommonAccountInfo commonAccountInfo;
    private String guid;
    private String cloudID;
    private String token;
    
    public String getCloudID() {
        return this.cloudID;
    }
    
    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }
    
    public String getGuid() {
        return this.guid;
    }
    
    public String getToken() {
        return this.token;
    }
    
    public void setCloudID(final String cloudID) {
        this.cloudID = cloudID;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setGuid(final String guid) {
        this.guid = guid;
    }
    
    /**
     * No trimming or format check is done, so an empty string is kept as empty and stays distinct
     * from null.
     */
    public void setToken(final String token) {
        this.token = token;
    }
}
