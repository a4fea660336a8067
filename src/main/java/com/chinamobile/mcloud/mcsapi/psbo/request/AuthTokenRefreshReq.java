/*
 * Collects what a token refresh call sends: the current token, a guid, a client type, a user id
 * and an account record. All five fields are independent, with unchecked setters, so nothing here
 * ties the user id to the account record or requires any field to be set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class AuthTokenRefreshReq extends BaseJsonBean
{
    private String token;
    private String guid;
    private String clienttype;
    private CommonAccountInfo commonAccountInfo;
    private String userid;
    
    public String getClienttype() {
        return this.clienttype;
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
    
    public String getUserid() {
        return this.userid;
    }
    
    public void setClienttype(final String clienttype) {
        this.clienttype = clienttype;
    }
    
    public void setCommonAccountInfo(final CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }
    
    public void setGuid(final String guid) {
        this.guid = guid;
    }
    
    /**
     * Stored as given; this class never reads or changes the token itself.
     */
    public void setToken(final String token) {
        this.token = token;
    }
    
    public void setUserid(final String userid) {
        this.userid = userid;
    }
}
