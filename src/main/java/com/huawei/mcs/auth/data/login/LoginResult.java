package com.huawei.mcs.auth.data.login;

import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;

import java.util.Map;

/**
 * Reply of login.do as Login reads it from the XML map. serverInfo (the service addresses) is
 * shared by all results and kept until a later reply carries a new one.
 */
public class LoginResult {
    public static Map serverInfo;

    public String result;
    public String desc;
    public String userId;
    public String token;
    public String loginid;
    public String expiretime;
    public String user;
    public String usrPwd;
    public String expiryDate;
    public String nduid;
    public String language;
    public String loginfirsttime;
    public String status;
    public String loginFailCount;
    public String isTmpPwd;
    public String loginCd;
    public String globalDirSync;
    public ClientVersion clientVersion = new ClientVersion();

    public String getUserId() {
        return userId;
    }

    public String getUser() {
        return user;
    }

    @Override
    public String toString() {
        return "LoginResult [result=" + result + ", desc=" + desc + ", userId=" + userId + ", user=" + user
                + ", loginid=" + loginid + ", expiretime=" + expiretime + ", status=" + status + "]";
    }
}
