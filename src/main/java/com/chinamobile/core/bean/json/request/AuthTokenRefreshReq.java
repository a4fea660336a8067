/*
 * Groups a client type, account record, guid, token and user ID as plain string and object fields,
 * set and read through accessors that do no conversion or checking.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class AuthTokenRefreshReq extends BaseJsonBean {
    /**
     * The accessor names follow these lowercase field names, getClienttype and getUserid, rather
     * than camel case.
     */
    private String clienttype;
    private CommonAccountInfo commonAccountInfo;
    private String guid;
    private String token;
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

    public void setClienttype(String clienttype) {
        this.clienttype = clienttype;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
