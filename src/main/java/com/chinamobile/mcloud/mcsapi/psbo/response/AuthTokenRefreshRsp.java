/*
 * Response carrying refreshed tokens and an expiry value on top of the result fields from BaseRsp.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class AuthTokenRefreshRsp extends BaseRsp {
    private String accessToken;        //aceess token
    /**
     * A 32-bit int that reads 0 when absent, so 0 should not be taken as a real expiry.
     */
    private int expiretime;        //过期时间（实际是时间戳）
    private String token;        //token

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
