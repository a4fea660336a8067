package com.huawei.mcs.oAuth.data.refreshToken;

/** The new access token the OAuth server returns for a refresh token (expiresIn in seconds). */
public class RefreshTokenOutput {
    public String accessToken;
    public String tokenType;
    public int expiresIn;
}
