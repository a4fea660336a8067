/*
 * Declares the asynchronous login requests: request a dynamic password, verify it in two ways,
 * refresh a token and fetch user info. Each one delivers its reply through a FamilyCallback rather
 * than a return value. LoginModel implements each by building a request object and passing it to
 * FamilyAlbumApi.
 */
package com.chinamobile.fakit.business.login.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommonLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDyncPasswordRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;

public interface ILoginModel extends IBaseModel{

    //获取动态密码的请求
    void getDyncPassword(String phone, FamilyCallback<GetDyncPasswordRsp> callback);

    //验证动态密码的请求
    void verifyDyncPassword(String account, String randomPasswd, boolean isTicketLogin, FamilyCallback<CommonLoginRsp> callback);
    /**
     * Takes the same inputs as verifyDyncPassword, but in LoginModel isTicketLogin also picks the
     * pin type and whether the password is sent hashed.
     */
    void verifyDyncode(String account, String randomPasswd, boolean isTicketLogin, FamilyCallback<CommonLoginRsp> callback);

    //刷新token的请求
    void autoRefreshToken(String authToken, UserInfo userInfo, CommonAccountInfo account, FamilyCallback<AuthTokenRefreshRsp> callback);

    /**
     * 获取UserInfo
     * @param phoneNumber
     * @param callback
     */
    void getUserInfo(String phoneNumber,FamilyCallback<GetUserInfoRsp> callback);

}
