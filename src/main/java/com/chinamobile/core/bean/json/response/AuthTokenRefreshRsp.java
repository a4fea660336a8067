/*
 * Adds an access token, a second token string and an integer expiry to the fields inherited from
 * BaseRsp, all stored and returned as given.
 */
package com.chinamobile.core.bean.json.response;

/**
 * iControl鉴权token刷新返回参数
 */
public class AuthTokenRefreshRsp extends BaseRsp {

    private String accessToken;
    /**
     * As a primitive int this reads 0, not null, when never set, so an unset expiry cannot be told
     * apart from zero.
     */
    private int expiretime;
    private String token;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiretime() {
        return expiretime;
    }

    public String getToken() {
        return token;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiretime(int expiretime) {
        this.expiretime = expiretime;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
