package com.chinamobile.core.session;

import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;

/**
 * 家庭相册的登录会话
 */
public class LoginSession implements Session {

    private String account;
    private String token;
    private String provCode;
    private UserInfo userInfo;
    /** 取得 token 的时间（秒） */
    private long expireTime;

    @Override
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProvCode() {
        return provCode;
    }

    public void setProvCode(String provCode) {
        this.provCode = provCode;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
