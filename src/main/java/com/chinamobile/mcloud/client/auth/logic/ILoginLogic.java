/*
 * Declares the login contract that callers fetch from LogicBuilder by interface class, as
 * LoginOutHandler does. Its methods cover password, SMS dynamic-password and SSO login flows,
 * token refresh, captcha data, failure handling and teardown, as their parameters suggest. No
 * behavior is defined here, so implementations decide threading and how results reach callers.
 */
package com.chinamobile.mcloud.client.auth.logic;

import android.content.Context;

import com.chinamobile.mcloud.client.framework.logic.ILogic;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.mcsapi.McloudError;

import java.util.HashMap;

public interface ILoginLogic extends ILogic {
    void initRefreshTokenTask(boolean force);

    void preLogin(boolean skipCaptcha);

    public void login(String account, String pwd, String verifyCode);

    void cancelLogin(String account);

    void destory();

    void autoLoginSso(String account);

    boolean refreshTokenWhenLogined();

    void handleFailedLogin(McloudError mcloudError, Throwable throwable);

    void smsVerify(String account, String accountType, String securityPhone, String dyncPwd, String smsSessionId);

    void getDyncPasswd(String account, String securityPhone, String smsSessionId);

    void smsLogin(String account, String dyncPwd, Context context);

    String getSecurityPhone();

    void cleanSso();

    void getVerifyCode();

    void notifyLoginSuccessResult(String userName, HashMap<String, Object> extInfo);

    byte[] getCMPasserVerfyCodeData(boolean isRegistry);

    void setAutoSyncLogic(IAutoSyncLogic autoSyncLogic);

    void loginByAuth();
    /**
     * LoginOutHandler.logout calls cleanSso, preLogin(false) and cancelSsoLogin in that order.
     */
    void cancelSsoLogin();

    void checkIfShowUploadLog();

    /**
     * Overload of the three-argument getDyncPasswd that also passes a token.
     */
    void getDyncPasswd(String account, String securityPhone, String smsSessionId, String token);

    void getSsoToken(String appId, String signature, ThirdPartyTokenListener listener);
}
