/*
 * Builds request objects for the authentication service and hands each one to
 * MCloudApis.getAasApi(), enqueueing the caller's callback on the returned call. The methods share
 * state only through McsConfig: login, cmicLogin, smslogin and getDyncPasswd write "user_account",
 * and refreshToken, loginOut, getTmpTicket, getDeviceAuthRecords and grantDeviceAuth read it
 * together with "user_token", "user_sysid" or "user_loginid". Those readers therefore depend on
 * earlier calls, such as a login whose callback saves the session, having filled those keys. The
 * three login methods that return the call let the caller keep or cancel it, while the other
 * methods return nothing.
 */
package com.chinamobile.mcloud.client.auth.netapi;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.ApplySIMCertInput;
import com.chinamobile.mcloud.mcsapi.aas.device.ApplySIMCertOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationRequestInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationRequestOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationResultInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QueryMigrationResultOutput;
import com.chinamobile.mcloud.mcsapi.aas.device.QuerySendSingleMsgResultInput;
import com.chinamobile.mcloud.mcsapi.aas.device.QuerySendSingleMsgResultOutput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.GetDyncPasswdInput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.GetDyncPasswdOutput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.VerifyDyncPwdInput;
import com.chinamobile.mcloud.mcsapi.aas.dyncpasswd.VerifyDyncPwdOutput;
import com.chinamobile.mcloud.mcsapi.aas.gettmpticket.GetTmpTicketInput;
import com.chinamobile.mcloud.mcsapi.aas.gettmpticket.GetTmpTicketOutput;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.GetUserAuthDevInfoOutput;
import com.chinamobile.mcloud.mcsapi.aas.getuserauth.GetUserAuthDevInfoReq;
import com.chinamobile.mcloud.mcsapi.aas.migrate.GenerateTicketReq;
import com.chinamobile.mcloud.mcsapi.aas.migrate.GenerateTicketRsp;
import com.chinamobile.mcloud.mcsapi.aas.migrate.QueryTicketReq;
import com.chinamobile.mcloud.mcsapi.aas.migrate.QueryTicketRsp;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.DeviceInfo;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthInput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeAuthOutput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordInput;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordOutput;
import com.chinamobile.mcloud.mcsapi.aas.refreshToken.TokenRefreshInput;
import com.chinamobile.mcloud.mcsapi.aas.setuserauth.SetUserAuthDevInfoReq;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.LogoutInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.QuerySpecTokenInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.QuerySpecTokenOutput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginInput;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.aas.verfyCode.VerfyCodeInput;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.chinamobile.mcloud.mcsapi.converters.RawWarpper;
import com.chinamobile.mcloud.mcsapi.tools.CommonUtil;
import com.chinamobile.mcloud.mcsapi.tools.DecodeUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static methods and no fields of its own, so every value that outlives a call goes
 * through McsConfig.
 */
public class AuthApi {

    public static final String TAG = "AuthApi";

    /**
     * 登录
     *
     * @param msisdn
     * @param fetionNo
     * @param verfycode
     * @param loginMode
     * @param extInfo
     * @param loginCallback
     * @return
     */
    public static ICommonCall<ThirdLoginResult> login(final Context context, String msisdn, String fetionNo, String verfycode, final String loginMode,
                                                      HashMap extInfo, LoginCallback loginCallback) {
        // Password login. clienttype, cpid and pintype "9" are fixed literals, and the rest comes
        // from the arguments or the environment. The version is the context's version code turned
        // into a string by concatenating it with "", so a code of 120 is sent as "120".
        ThirdLoginInput loginInput = new ThirdLoginInput();
        loginInput.msisdn = msisdn;
        loginInput.clienttype = "782";
        loginInput.pintype = "9"; // 登录类型
        loginInput.version = ActivityUtil.getVersionCode(context) + "";
        loginInput.requestip = CommonUtil.getLocalIpAddress();
        loginInput.cpid = "404";
        loginInput.verfycode = verfycode;
        // srvInfoVer is read from McsConfig when the request is built, so it carries whatever
        // server version was cached before this call.
        loginInput.srvInfoVer = McsConfig.get("conf_server_ver");
        loginInput.loginMode = loginMode;
        loginInput.extInfo = extInfo;
        try {
            // The text passed to DecodeUtil.encrypt is a fixed prefix followed by fetionNo, with
            // the algorithm name "SHA-1". If that algorithm is unavailable, the exception is only
            // logged, and the login still goes out with secinfo left unassigned here.
            loginInput.secinfo = DecodeUtil.encrypt("fetion.com.cn:" + fetionNo, "SHA-1");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "login secinfo encrypt error", e);
        }
        // The account is stored before the request is sent, so it stays saved even if the login
        // fails. Later calls that read "user_account" will use it.
        McsConfig.setString("user_account", msisdn);

        ICommonCall<ThirdLoginResult> result = MCloudApis.getAasApi().login(loginInput);
        // The call is enqueued only when a callback is supplied and the call is not already
        // canceled. The call is returned in every case, so with a null callback nothing in this
        // method starts it.
        if (loginCallback != null && !result.isCanceled()) {
            result.enqueue(loginCallback);
        }
        return result;
    }

    /**
     * 一键登录
     *
     * @param loginCallback
     */
    public static ICommonCall<ThirdLoginResult> cmicLogin(final Context context, String pintype, String msisdn, String dycpwd, String verfycode, final String loginMode,
                                                          HashMap extInfo, LoginCallback loginCallback) {
        // One-tap login. Unlike login, the caller chooses both pintype and dycpwd, and no secinfo
        // is computed. Otherwise the fields and the "user_account" write match login.
        ThirdLoginInput loginInput = new ThirdLoginInput();
        loginInput.msisdn = msisdn;
        loginInput.clienttype = "782";
        loginInput.dycpwd = dycpwd;
        loginInput.pintype = pintype;
        loginInput.version = ActivityUtil.getVersionCode(context) + "";
        loginInput.requestip = CommonUtil.getLocalIpAddress();
        loginInput.cpid = "404";
        loginInput.verfycode = verfycode;
        loginInput.srvInfoVer = McsConfig.get("conf_server_ver");
        loginInput.loginMode = loginMode;
        loginInput.extInfo = extInfo;

        McsConfig.setString("user_account", msisdn);

        // The same enqueue rule as login applies: a null callback or an already-canceled call
        // means nothing is enqueued here, and the caller still receives the call.
        ICommonCall<ThirdLoginResult> result = MCloudApis.getAasApi().login(loginInput);
        if (loginCallback != null && !result.isCanceled()) {
            result.enqueue(loginCallback);
        }
        return result;
    }

    /**
     * 短信登录
     *
     * @param msisdn
     * @param dycpwd
     * @param verfycode
     * @param loginMode
     * @param extInfo
     * @param loginCallback
     * @return
     */
    public static ICommonCall<ThirdLoginResult> smslogin(final Context context, String msisdn, String dycpwd, String verfycode, final String loginMode,
                                                         HashMap extInfo, LoginCallback loginCallback) {
        // SMS login with the fixed pintype "8". The dynamic password from getDyncPasswd goes into
        // dycpwd, and no secinfo is set.
        ThirdLoginInput loginInput = new ThirdLoginInput();
        loginInput.msisdn = msisdn;
        loginInput.clienttype = "782";
        loginInput.dycpwd = dycpwd;
        loginInput.pintype = "8"; // 登录类型
        loginInput.version = ActivityUtil.getVersionCode(context) + "";
        loginInput.requestip = CommonUtil.getLocalIpAddress();
        loginInput.cpid = "404";
        loginInput.verfycode = verfycode;
        loginInput.srvInfoVer = McsConfig.get("conf_server_ver");
        loginInput.loginMode = loginMode;
        loginInput.extInfo = extInfo;
        McsConfig.setString("user_account", msisdn);

        ICommonCall<ThirdLoginResult> result = MCloudApis.getAasApi().login(loginInput);
        if (loginCallback != null && !result.isCanceled()) {
            result.enqueue(loginCallback);
        }
        return result;
    }

    /**
     * 基站/ticket登录
     *
     * @param context
     * @param msisdn
     * @param dycpwd
     * @param extInfo
     * @param loginCallback
     */
    public static void ticketLogin(final Context context, String msisdn, String dycpwd, HashMap extInfo, LoginCallback loginCallback) {
        // Login by base-station code or ticket with the fixed pintype "17" and loginMode "1".
        // Unlike the other logins, it never writes "user_account". It also returns nothing and
        // enqueues without the null or canceled check the others make, so the caller cannot get
        // hold of the call.
        ThirdLoginInput loginInput = new ThirdLoginInput();
        loginInput.msisdn = msisdn;
        loginInput.clienttype = "782";
        loginInput.dycpwd = dycpwd; //基站码或ticket
        loginInput.pintype = "17"; // 登录类型
        loginInput.version = ActivityUtil.getVersionCode(context) + "";
        loginInput.requestip = CommonUtil.getLocalIpAddress();
        loginInput.cpid = "404";
        // verfycode is explicitly null because this login type takes no user-entered verification
        // code.
        loginInput.verfycode = null;
        loginInput.srvInfoVer = McsConfig.get("conf_server_ver");
        loginInput.loginMode = "1";
        loginInput.extInfo = extInfo;
        ICommonCall<ThirdLoginResult> result = MCloudApis.getAasApi().login(loginInput);
        result.enqueue(loginCallback);
    }


    /**
     * 获取动态密码
     *
     * @param account
     * @param random
     * @param reqType
     * @param passwdCallback
     */
    public static void getDyncPasswd(String account, String random, String reqType, McloudCallback<GetDyncPasswdOutput> passwdCallback) {
        // Requests a dynamic password with the fixed mode "0" and the given reqType. The account
        // is saved as "user_account" before sending, so a later smslogin or refreshToken sees the
        // same account even if this request fails.
        GetDyncPasswdInput input = new GetDyncPasswdInput();
        input.account = account;
        input.random = random;
        input.mode = "0";
        input.reqType = reqType;
        input.clientType = "782";
        McsConfig.setString("user_account", account);
        MCloudApis.getAasApi().getDyncPasswd(input).enqueue(passwdCallback);
    }


    /**
     * Sends only the account and does not store it, unlike getDyncPasswd. The raw response is
     * delivered wrapped in RawWarpper.
     */
    public static void getVerfyCode(String account, McloudCallback<RawWarpper<AasBaseOutput>> codeCallback) {
        VerfyCodeInput input = new VerfyCodeInput();
        input.account = account;
        MCloudApis.getAasApi().verfycode(input).enqueue(codeCallback);
    }

    /**
     * 刷新token
     *
     * @param refreshTokenCallback
     */
    public static void refreshToken(RefreshTokenCallback refreshTokenCallback) {
        // Every identity field comes from McsConfig, so this works only after a login has saved
        // account, token and user id. RefreshTokenCallback writes the refreshed token back under
        // "user_token".
        TokenRefreshInput input = new TokenRefreshInput();
        input.account = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        input.userid = McsConfig.get("user_sysid");
        input.clienttype = "782";
        LogUtil.d(TAG, "refreshToken");
        MCloudApis.getAasApi().tokenRefresh(input).enqueue(refreshTokenCallback);
    }

    /**
     * 退出登录
     *
     * @param callback
     */
    public static void loginOut(McloudCallback<AasBaseOutput> callback) {
        // Builds the logout request from four saved session keys. Nothing is cleared from
        // McsConfig here.
        LogoutInput input = new LogoutInput();
        input.loginid = McsConfig.get("user_loginid");
        input.msisdn = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        input.userid = McsConfig.get("user_sysid");
        MCloudApis.getAasApi().logout(input).enqueue(callback);
    }

    public static void getTmpTicket(McloudCallback<GetTmpTicketOutput> callback) {
        // Uses the saved account and token, so the temporary ticket is issued for whichever
        // session was stored last.
        GetTmpTicketInput input = new GetTmpTicketInput();
        input.msisdn = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        MCloudApis.getAasApi().getTmpTicket(input).enqueue(callback);
    }

    /**
     * 获取授权信息
     *
     * @param recordId
     * @param optType
     * @param reported
     * @param callback
     */
    public static void getDeviceAuthRecords(String recordId, String optType, boolean reported, McloudCallback<GetUserAuthDevInfoOutput> callback) {
        // The reported flag picks between two query forms. If reported is true, authRecordID is
        // null and queryType is 0. If reported is false, authRecordID is recordId and queryType is
        // 1. optType is sent as deviceID, authStatus is always null, and the request goes through
        // setUserAuthDevInfo.
        GetUserAuthDevInfoReq input = new GetUserAuthDevInfoReq();
        input.msisdn = McsConfig.get("user_account");
        if (reported) {
            input.authRecordID = null;
        } else {
            input.authRecordID = recordId;
        }
        input.deviceID = optType;
        input.authStatus = null;
        if (reported) {
            input.queryType = 0;
        } else {
            input.queryType = 1;
        }
        MCloudApis.getAasApi().setUserAuthDevInfo(input).enqueue(callback);
    }


    /**
     * 授权请求
     *
     * @param recordId
     * @param optType
     * @param reported
     * @param callback
     */
    public static void grantDeviceAuth(String recordId, String optType, boolean reported, McloudCallback<AasBaseOutput> callback) {
        // The reported flag maps to authResult: true sends 0 and false sends 1. recordId and
        // optType are sent as authRecordID and deviceID unchanged, and oprType is always 0.
        SetUserAuthDevInfoReq input = new SetUserAuthDevInfoReq();
        input.msisdn = McsConfig.get("user_account");
        input.authRecordID = recordId;
        input.deviceID = optType;
        if (reported) {
            input.authResult = 0;
        } else {
            input.authResult = 1;
        }
        input.oprType = 0;
        MCloudApis.getAasApi().setUserAuthDevInfo(input).enqueue(callback);
    }


    /**
     * 绑定口令激活码查询
     *
     * @param callback
     */
    public static void qrCodeRecord(String account, DeviceInfo deviceInfo, String sessionID, Integer validityTime, McloudCallback<QrCodeRecordOutput> callback) {
        // Plain pass-through: the account, device info, session id and validity time are copied
        // into the request as given, and validityTime may be null.
        QrCodeRecordInput input = new QrCodeRecordInput();
        input.account = account;
        input.deviceInfo = deviceInfo;
        input.sessionID = sessionID;
        input.validityTime = validityTime;
        MCloudApis.getAasApi().qrCodeRecord(input).enqueue(callback);
    }

    /**
     * 校验码授权列表查询
     *
     * @param callback
     */
    public static void qrCodeAuth(String account, String authCode, String sessionID, int startPos, McloudCallback<QrCodeAuthOutput> callback) {
        // The parameters land in differently named fields: authCode is sent as deviceID and
        // startPos as actionType.
        QrCodeAuthInput input = new QrCodeAuthInput();
        input.account = account;
        input.deviceID = authCode;
        input.sessionID = sessionID;
        input.actionType = startPos;
        MCloudApis.getAasApi().qrCodeAuth(input).enqueue(callback);
    }


    /**
     * 消息推送发送某一条消息结果
     *
     * @param context
     * @param msgId
     * @param callback
     */
    public static void querySendSingleMsgResult(Context context, String msgId, McloudCallback<QuerySendSingleMsgResultOutput> callback) {
        QuerySendSingleMsgResultInput input = new QuerySendSingleMsgResultInput();
        // The account comes from ConfigUtil.getPhoneNumber(context), not from the saved
        // "user_account".
        input.account = ConfigUtil.getPhoneNumber(context);
        // Builds a one-entry extInfo list holding the pair requestType = "2". The msgId then goes
        // into taskID.
        ExtParam extParam = new ExtParam();
        extParam.key = "requestType";
        extParam.value = "2";
        ArrayList<ExtParam> extParams = new ArrayList<>();
        extParams.add(extParam);
        input.extInfo = extParams;
        input.taskID = msgId;
        MCloudApis.getAasApi().querySendSingleMsgResult(input).enqueue(callback);
    }

    /**
     * 获取某一sourceid的accessToken
     *
     * @param account
     * @param sourceId
     * @param callback
     */
    public static void getSSoToken(String account, String sourceId, McloudCallback<QuerySpecTokenOutput> callback) {
        QuerySpecTokenInput input = new QuerySpecTokenInput();
        input.account = account;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the fixed
        // source id. For example, "" sends "001005" and "abc" sends "abc".
        if (TextUtils.isEmpty(sourceId)) {
            input.toSourceID = "001005";
        } else {
            input.toSourceID = sourceId;
        }
        MCloudApis.getAasApi().querySpecToken(input).enqueue(callback);
    }

    /**
     * 云盘迁移二维码获取
     * @param account
     * @param srvKeys
     * @param authFlag
     * @param clientType
     * @param callback
     */
    public static void generateTicket(String account, String srvKeys, String authFlag, String clientType, McloudCallback<GenerateTicketRsp> callback) {
        // The arguments are passed to the GenerateTicketReq constructor in the same order as this
        // method's parameters.
        GenerateTicketReq input = new GenerateTicketReq(account,srvKeys,authFlag,clientType);
        MCloudApis.getAasApi().generateTicket(input).enqueue(callback);
    }


    /**
     * 酷盘-彩云个人数据迁移查询
     *
     * @param callback
     */
    public static void queryTicket(String ticketId, String cloudID, String srvKey, String account, String clientType, McloudCallback<QueryTicketRsp> callback) {
        // The arguments are passed to the QueryTicketReq constructor in the same order as this
        // method's parameters.
        QueryTicketReq input = new QueryTicketReq(ticketId, cloudID, srvKey, account, clientType);
        MCloudApis.getAasApi().queryTicket(input).enqueue(callback);
    }


    /**
     * 盟属设备迁移绑定请求
     *
     * @param param
     * @param applySIMCertInputMcloudCallback
     */
    public static void applySIMCert(ApplySIMCertInput param, McloudCallback<ApplySIMCertOutput> applySIMCertInputMcloudCallback) {
        // This and the methods below are pure pass-throughs: the caller builds the complete input
        // object, and nothing is read from or written to McsConfig.
        MCloudApis.getAasApi().applySimCert(param).enqueue(applySIMCertInputMcloudCallback);
    }
    /**
     * 盟属设备迁移绑定请求查询
     *
     * @param param
     * @param queryMigrationRequestOutputMcloudCallback
     */
    public static void queryMigrationRequest(QueryMigrationRequestInput param, McloudCallback<QueryMigrationRequestOutput> queryMigrationRequestOutputMcloudCallback) {
        MCloudApis.getAasApi().queryMigrationRequest(param).enqueue(queryMigrationRequestOutputMcloudCallback);
    }

    /**
     * 盟属设备迁移绑定结果查询
     *
     * @param param
     * @param queryMigrationRequestOutputMcloudCallback
     */
    public static void queryMigrationResult(QueryMigrationResultInput param, McloudCallback<QueryMigrationResultOutput> queryMigrationRequestOutputMcloudCallback) {
        MCloudApis.getAasApi().queryMigrationResult(param).enqueue(queryMigrationRequestOutputMcloudCallback);
    }

    /**
     * 校验动态密码
     *
     * @param param    请求参数
     * @param callback 回调
     */
    public static void verifyDyncPasswd(VerifyDyncPwdInput param, McloudCallback<VerifyDyncPwdOutput> callback) {
        MCloudApis.getAasApi().verifyDyncPasswd(param).enqueue(callback);
    }

}
