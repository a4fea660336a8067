package com.huawei.mcs.oAuth.data.getToken;

/** Tokens the OAuth server returns for an authorization code (expiresIn in seconds). */
public class GetTokenOutput {
    public String accessToken;
    public String refreshToken;
    public String tokenType;
    public int expiresIn;
}
