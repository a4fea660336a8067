/*
 * Builds the request objects for the phone login flow and hands each one to FamilyAlbumApi with
 * the caller's callback, so results arrive asynchronously and nothing is returned directly. Each
 * login or password request carries a fresh secure random value. The client type, and the cpid for
 * logins, follow the debug flag of FamilyAlbumCore's config, so debug and release builds send
 * different identifiers. The password request, both verification variants and the user info
 * request build their account with getCommonAccountInfo, while the token refresh uses the account
 * the caller passes in. An XML login reply string becomes a VerifyDyncPasswordRsp in two steps:
 * parseCommonLoginXmlRsp first, then toJsonRspForXmlRsp.
 */
package com.chinamobile.fakit.business.login.model;

import android.content.Context;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.bean.xml.CommonLoginXmlRsp;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.string.SHA;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.RandomUtil;
import org.simpleframework.xml.core.Persister;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.AuthTokenRefreshReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDyncPasswordReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.VerifyDyncPasswordReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.AuthTokenRefreshRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CommonLoginRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDyncPasswordRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.VerifyDyncPasswordRsp;

import java.util.ArrayList;
import java.util.List;

public class LoginModel implements ILoginModel{
    /**
     * 获取手机号对应的共同账户
     */
    private CommonAccountInfo getCommonAccountInfo(String phone,boolean idType) {
        CommonAccountInfo userAccount = new CommonAccountInfo();
        userAccount.setAccount(phone);
        // Account type "1" is set only when idType is false; when it is true, as for a ticket
        // login, the type stays at whatever a new CommonAccountInfo holds.
        if(!idType){
            userAccount.setAccountType("1");
        }
        return userAccount;
    }


    /**
     * Asks the server for a dynamic password for the phone, which is always sent with account type
     * "1"; the request type, language and mode come from Params.
     */
    @Override
    public void getDyncPassword(String phone, FamilyCallback<GetDyncPasswordRsp> callback) {
        GetDyncPasswordReq getDyncPasswordReq = new GetDyncPasswordReq();
        getDyncPasswordReq.setCommonAccountInfo(getCommonAccountInfo(phone,false));
        getDyncPasswordReq.setRandom(RandomUtil.getSecureRandom());
        getDyncPasswordReq.setReqType(Params.smsreqType);
        getDyncPasswordReq.setLang(Params.lang);
        getDyncPasswordReq.setMode(Params.smsMode);
        getDyncPasswordReq.setClientType(FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_clientType : Params.release_clientType);
        TvLogger.d("GetDyncPasswordReq: "+getDyncPasswordReq.toString());

        FamilyAlbumApi.getDyncPassword(getDyncPasswordReq,callback);
    }

    /**
     * Verifies the password through the common login call and fixes the pin type at "13". The raw
     * password goes in dycpwd, and an SHA1 hash of Params.DOMAIN, ":" and the password goes in
     * secinfo. Here isTicketLogin only decides whether the account type is set.
     */
    @Override
    public void verifyDyncPassword(String phone, String randomPasswd,boolean isTicketLogin, FamilyCallback<CommonLoginRsp> callback) {
        VerifyDyncPasswordReq verifyDyncPasswordReq = new VerifyDyncPasswordReq();
        verifyDyncPasswordReq.setCommonAccountInfo(getCommonAccountInfo(phone,isTicketLogin));
        verifyDyncPasswordReq.setRandom(RandomUtil.getSecureRandom());
        verifyDyncPasswordReq.setVersion("7.6.0");
        verifyDyncPasswordReq.setClienttype(FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_clientType : Params.release_clientType);
        verifyDyncPasswordReq.setCpid(FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_cpid : Params.release_cpid);
        verifyDyncPasswordReq.setPintype("13");
        verifyDyncPasswordReq.setLoginMode(Params.loginMode);
        verifyDyncPasswordReq.setSecinfo(SHA.SHA1Encrypt(Params.DOMAIN+":"+randomPasswd));
        verifyDyncPasswordReq.setDycpwd(randomPasswd);

        TvLogger.d("VerifyDyncPasswordReq: "+verifyDyncPasswordReq.toString());

        FamilyAlbumApi.commonLogin(verifyDyncPasswordReq,callback);

    }


    /**
     * With isTicketLogin true, the pin type is "9" and dycpwd and secinfo both get the same SHA1
     * hash of the domain and password. With false, the pin type is "5", dycpwd carries the raw
     * password and secinfo is left unset.
     */
    @Override
    public void verifyDyncode(String phone, String randomPasswd, boolean isTicketLogin, FamilyCallback<CommonLoginRsp> callback) {
        VerifyDyncPasswordReq verifyDyncPasswordReq = new VerifyDyncPasswordReq();
        verifyDyncPasswordReq.setCommonAccountInfo(getCommonAccountInfo(phone,isTicketLogin));
        verifyDyncPasswordReq.setRandom(RandomUtil.getSecureRandom());
        verifyDyncPasswordReq.setVersion("7.6.0");
        verifyDyncPasswordReq.setClienttype(FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_clientType : Params.release_clientType);
        verifyDyncPasswordReq.setCpid(FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_cpid : Params.release_cpid);
        verifyDyncPasswordReq.setPintype(isTicketLogin?"9":"5");
        verifyDyncPasswordReq.setLoginMode(Params.loginMode);
        if (isTicketLogin){
            verifyDyncPasswordReq.setDycpwd(SHA.SHA1Encrypt(Params.DOMAIN+":"+randomPasswd));
            verifyDyncPasswordReq.setSecinfo(SHA.SHA1Encrypt(Params.DOMAIN+":"+randomPasswd));
        }else{
            verifyDyncPasswordReq.setDycpwd(randomPasswd);
        }
        TvLogger.d("VerifyDyncPasswordReq: "+verifyDyncPasswordReq.toString());

        FamilyAlbumApi.commonLogin(verifyDyncPasswordReq,callback);

    }



    /**
     * userInfo must be non-null, because its user ID is read while the request is built; the guid
     * is always sent as an empty string.
     */
    @Override
    public void autoRefreshToken(String authToken, UserInfo userInfo, CommonAccountInfo account, FamilyCallback<AuthTokenRefreshRsp> callback) {
        AuthTokenRefreshReq authTokenRefreshReq = new AuthTokenRefreshReq();
        authTokenRefreshReq.setClienttype(FamilyAlbumCore.getInstance().getConfig().isDebug() ? Params.debug_clientType : Params.release_clientType);
        authTokenRefreshReq.setUserid(userInfo.getUserID());
        authTokenRefreshReq.setCommonAccountInfo(account);
        authTokenRefreshReq.setToken(authToken);
        authTokenRefreshReq.setGuid("");

        TvLogger.d("AuthTokenRefreshReq: "+authTokenRefreshReq.toString());

        FamilyAlbumApi.authTokenRefresh(authTokenRefreshReq,callback);
    }

    /**
     * Requests user info for a single phone number, wrapped as a one-element account list with
     * account type "1" and service 1.
     */
    @Override
    public void getUserInfo(String phoneNumber,FamilyCallback<GetUserInfoRsp> callback) {
        CommonAccountInfo account = getCommonAccountInfo(phoneNumber,false);

        List<CommonAccountInfo> commonAccountInfoList = new ArrayList<>();
        commonAccountInfoList.add(account);

        GetUserInfoReq getUserInfoReq = new GetUserInfoReq();
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoList);
        getUserInfoReq.setService(1);
        getUserInfoReq.setCommonAccountInfoList(commonAccountInfoList);

        TvLogger.d("GetUserInfoReq: "+getUserInfoReq.toString());

        FamilyAlbumApi.getUserInfo(getUserInfoReq,callback);
    }

    /**
     * Hands the connectivity check for the given context to NetworkUtil.
     */
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * Copies the parsed XML login reply field by field into a VerifyDyncPasswordRsp. userType is
     * converted with Integer.parseInt, so a null or non-numeric value throws NumberFormatException
     * instead of returning a partly filled object.
     */
    public VerifyDyncPasswordRsp toJsonRspForXmlRsp(CommonLoginXmlRsp commonLoginXmlRsp) {
        VerifyDyncPasswordRsp verifyDyncPasswordRsp = new VerifyDyncPasswordRsp();
        verifyDyncPasswordRsp.setSbc(commonLoginXmlRsp.getSbc());
        verifyDyncPasswordRsp.setImspwd(commonLoginXmlRsp.getImspwd());
        verifyDyncPasswordRsp.setToken(commonLoginXmlRsp.getToken());
        verifyDyncPasswordRsp.setLoginid(commonLoginXmlRsp.getLoginid());
        verifyDyncPasswordRsp.setHeartime(commonLoginXmlRsp.getHeartime());
        verifyDyncPasswordRsp.setUserid(commonLoginXmlRsp.getUserid());
        verifyDyncPasswordRsp.setDomain(commonLoginXmlRsp.getDomain());
        verifyDyncPasswordRsp.setSvnuser(commonLoginXmlRsp.getSvnuser());
        verifyDyncPasswordRsp.setSvnpwd(commonLoginXmlRsp.getSvnpwd());
        verifyDyncPasswordRsp.setSvnlist(commonLoginXmlRsp.getSvnlist());
        verifyDyncPasswordRsp.setHtslist(commonLoginXmlRsp.getHtslist());
        verifyDyncPasswordRsp.setAccount(commonLoginXmlRsp.getAccount());
        verifyDyncPasswordRsp.setDeviceid(commonLoginXmlRsp.getDeviceid());
        verifyDyncPasswordRsp.setExpiretime(Long.valueOf(commonLoginXmlRsp.getExpiretime()));
        verifyDyncPasswordRsp.setExpiryDate(commonLoginXmlRsp.getExpiryDate());
        verifyDyncPasswordRsp.setAuthToken(commonLoginXmlRsp.getAuthToken());
        verifyDyncPasswordRsp.setAreaCode(commonLoginXmlRsp.getAreaCode());
        verifyDyncPasswordRsp.setProvCode(commonLoginXmlRsp.getProvCode());
        verifyDyncPasswordRsp.setFuncId(commonLoginXmlRsp.getFuncId());
        verifyDyncPasswordRsp.setSrvInfoVer(commonLoginXmlRsp.getSrvInfoVer());

        verifyDyncPasswordRsp.setUserType(Integer.parseInt(commonLoginXmlRsp.getUserType()));
        return  verifyDyncPasswordRsp;

    }

    /**
     * Reads the XML string into a CommonLoginXmlRsp with the Simple XML Persister. Any exception
     * during parsing is printed and turns into a null return, so callers must check for null
     * before converting.
     */
    public CommonLoginXmlRsp parseCommonLoginXmlRsp(String response){
        try {
            Persister persister = new Persister();
            CommonLoginXmlRsp verifyDyncPasswordRspXml = persister.read(CommonLoginXmlRsp.class, response);
            return  verifyDyncPasswordRspXml;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
