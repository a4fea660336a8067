/*
 * Runs one token-refresh step for the logged-in user, reading credentials from McsConfig and
 * reporting through an AuthCallback. exec picks one of three paths. With the force flag, it sends
 * an AuthTokenRefresh request whose reply arrives in mcsCallback. If SaveLoginData reports the
 * token expired, it starts a full McloudLogin whose result arrives in LoginCallback. Otherwise, it
 * reports success at once. operationTag, passed in every event's paramInt, is 0 for the refresh or
 * reuse path and 1 for the login path; result, status and authNode are shared state written by
 * both reply routes.
 */
package com.huawei.mcs.custom.mCloudAuth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.tokenrefresh.TokenRefreshInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.operation.AuthCallback;
import com.huawei.mcs.auth.operation.SaveLoginData;
import com.huawei.mcs.auth.request.AuthTokenRefresh;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class McloudAuthRefresh extends McsOperation {

    private static final String TAG = "McloudAuthRefresh";

    private AuthNode authNode;
    private AuthTokenRefresh authTokenRefresh;
    private McloudLogin loginOper;

    private boolean mForceTag;
    private AuthCallback mCallback;
    private int operationTag;
    private String version;

    public McloudAuthRefresh(Object invoker, AuthCallback callback, Boolean forceTag) {
        init(invoker, callback, forceTag);
    }

    /**
     * Fails when the stored token is empty, or when account and sysid are both empty; either
     * identifier alone is enough. Errors go through dealError instead of being thrown, so the
     * caller must test status afterwards.
     */
    private void checkInput() {
        if (StringUtil.isNullOrEmpty(McsConfig.get("user_token"))) {
            Logger.e(TAG, "AuthRefresh checkInput() token is empty.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "" + "AuthRefresh checkInput() token is empty.");
            return;
        } else if (StringUtil.isNullOrEmpty(McsConfig.get("user_account"))
                && StringUtil.isNullOrEmpty(McsConfig.get("user_sysid"))) {
            Logger.e(TAG, "AuthRefresh checkInput() account and userid is empty.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "" + "AuthRefresh checkInput() token is empty.");
            return;
        }
    }

    /**
     * Marks the operation failed, stores the error in result and sends an error event carrying the
     * current operationTag.
     */
    private void dealError(McsError mcsError, String mcsDesc) {
        status = McsStatus.failed;
        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;

        McsParam mcsParam = new McsParam();
        mcsParam.paramInt = new int[]{operationTag};

        // 上报错误
        callback(McsEvent.error, mcsError, mcsDesc, mcsParam);
    }

    /**
     * operationTag is set to 1 first, so every later event, including errors, reports the login
     * path. The version given earlier through option is handed to the login operation.
     */
    private void login() {

        Logger.i(TAG, "BEGIN LOGIN");
        operationTag = 1;

        String loginName = McsConfig.get("user_loginname");
        String loginPass = McsConfig.get("user_loginpass");
        String passType = McsConfig.get("user_passtype");
        AuthNode.PwdType pType = AuthNode.changeStr2PassType(passType);
        String loginExtInfo = McsConfig.get("user_loginextinfo");

        loginOper = new McloudLogin(this, new LoginCallback(), loginName, loginPass, null, pType, true, loginExtInfo);
        loginOper.setXSource(McsConfig.get("user_loginxsource"));

        Map<String, String> option = new HashMap<String, String>();
        option.put("version", this.version);
        loginOper.option(option);
        loginOper.exec();
    }

    /**
     * Tag 0 is set before checkInput so that an input error is also reported with the refresh tag.
     */
    private void refeshToken() {

        operationTag = 0;

        // 检查输入
        checkInput();
        // checkInput has already sent the error event, so no request is built or sent.
        if (status == McsStatus.failed) {
            return;
        }

        // 设置请求及结果
        setRequest();

        // 发送
        authTokenRefresh.send();
    }

    // ------------------------------------------------------
    // 内部函数：数据处理及回调函数
    // ------------------------------------------------------

    // 设置回调
    private void setCallback(McsEvent mcsEvent) {
        // Always sends whatever error and description result currently holds, even for success
        // events.
        McsParam mcsParam = new McsParam();
        mcsParam.paramInt = new int[]{operationTag};
        callback(mcsEvent, result.mcsError, result.mcsDesc, mcsParam);
    }

    // 设置请求及结果
    private void setRequest() {

        // A fresh input is built from McsConfig on every call, so values saved by an earlier
        // refresh or login are picked up.
        TokenRefreshInput input = new TokenRefreshInput();
        input.account = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        input.userid = McsConfig.get("user_sysid");
        input.clienttype = McsConfig.get("applicationClientType");

        // Logs the previous input before it is replaced on the next line.
        Logger.d(TAG, "setRequest: this.mInvoker" + this.mInvoker + " authTokenRefresh.input " + authTokenRefresh.input);

        authTokenRefresh.input = input;
    }

    // ------------------------------------------------------
    // 重写McsOperation的方法
    // ------------------------------------------------------
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam mcsParam) {
        // Only error events overwrite result's error fields. Every event hands the caller the
        // current authNode. With no callback set, events are only logged.
        if (mcsEvent == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        if (mCallback != null) {
            mCallback.authCallback(this.mInvoker, this, mcsEvent, mcsParam, authNode);
        }
        Logger.d(TAG, "callback: this.mInvoker" + this.mInvoker + " mcsEvent: " + mcsEvent);
    }

    @Override
    public void cancel() {

        // When preCancel refuses, nothing is cancelled and no event is sent; otherwise both child
        // operations are cancelled if they exist.
        if (!preCancel()) {
            return;
        }

        if (authTokenRefresh != null) {
            authTokenRefresh.cancel();
        }

        if (loginOper != null) {
            loginOper.cancel();
        }

        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }

        // For example, force true refreshes even a valid token. Force false with an expired token
        // runs a full login instead of a refresh. Force false with a valid token succeeds without
        // any request.
        if (mForceTag) { // 强制刷新
            refeshToken();
        } else if (SaveLoginData.isTokenExpire()) { // TOKEN过期
            login();
        } else { // 使用之前的token
            status = McsStatus.succeed;
            operationTag = 0;
            setCallback(McsEvent.success);
            Logger.d(TAG, "TOKEN has effective");
        }
        return;
    }

    public void init(Object obj, AuthCallback callback, boolean forceTag) {

        if (!preInit()) {
            return;
        }

        authNode = new AuthNode();
        // This operation is passed as the request's listener, which is how the refresh reply
        // reaches mcsCallback.
        authTokenRefresh = new AuthTokenRefresh(obj, this);

        mInvoker = obj;
        mCallback = callback;
        mForceTag = forceTag;
        operationTag = 0;
    }

    @Override
    public int mcsCallback(Object obj, McsRequest mcsReq, McsEvent mcsEvent, McsParam mcsParam) {
        // result is replaced by the request's result before branching, so every event reported
        // afterwards carries the request's error fields.
        result = mcsReq.result;
        if (mcsEvent == McsEvent.success) {
            if (authTokenRefresh == null || authTokenRefresh.output == null) {
                // 输出出错
                dealError(McsError.IllegalOutputParam, "Refresh token is null");
                Logger.e(TAG, "Refresh token is null");
                return 0;
            }

            // status becomes succeed here, but dealError resets it to failed if the token below
            // turns out empty.
            status = McsStatus.succeed;
            operationTag = 0;

            String token = authTokenRefresh.output.token;
            if (StringUtil.isNullOrEmpty(token)) {
                // 输出出错
                dealError(McsError.IllegalOutputParam, "Refresh token is null");
                Logger.e(TAG, "Refresh token is null");
                return 0;
            }

            // The new token and the current time are stored so that SaveLoginData.isTokenExpire
            // measures from this refresh.
            McsConfig.setString("user_token", token);
            SaveLoginData.setLastTokenTime(System.currentTimeMillis());

            McsConfig.setString("userext_accessToken", authTokenRefresh.output.accessToken);
            // The int expiry is stored as its decimal string, for example 7200 becomes "7200", and
            // is also copied into authNode.timeout for the caller.
            int expiretime = authTokenRefresh.output.expiretime;
            McsConfig.setString("user_token_expire", expiretime + "");
            authNode.timeout = expiretime;

            // User and server info are gathered by McloudLoginUtil and saved in one McsConfig.save
            // call before success is reported.
            Map<String, String> param = new HashMap<String, String>();
            McloudLoginUtil.addUserInfo2Map(param);
            McloudLoginUtil.addServerInfo2Map(param);
            McsConfig.save(param);
            setCallback(mcsEvent);
        } else {

            // For the two codes below, status is also left unchanged, so a caller waiting on
            // events hears nothing from this operation; any other failure is passed on with tag 0.
            String code = result.mcsCode;
            // 这两个错误码不回调
            if (!"4006".equals(code) && !"200044006".equals(code)) {
                operationTag = 0;
                setCallback(mcsEvent);
            }
        }
        return 0;
    }

    // 设置可选项
    @Override
    public void option(Map<String, String> optionMap) {
        // A null or empty map leaves version unchanged. Only the version key is read, and it has
        // to be set before exec because login reads it.
        if (optionMap == null || optionMap.isEmpty()) {
            return;
        }
        if (optionMap.containsKey("version")) {
            version = optionMap.get("version");
        }
    }

    @Override
    public void pause() {
        // Pausing cancels the child operations the same way cancel does, then reports paused
        // instead of canceled.
        if (!prePause()) {
            return;
        }

        if (authTokenRefresh != null) {
            authTokenRefresh.cancel();
        }

        if (loginOper != null) {
            loginOper.cancel();
        }

        callback(McsEvent.paused, null, null, null);
    }

    // 登陆回调处理类
    class LoginCallback implements AuthCallback {

        @Override
        public int authCallback(Object sender, McsOperation operation, McsEvent mcsEvent, McsParam mcsParam,
                                AuthNode authInfo) {

            Logger.d(TAG, "Login authCallback");
            // The login's AuthNode and result replace this operation's own, so the caller sees the
            // login's outcome under tag 1.
            operationTag = 1;

            authNode = authInfo;
            result = operation.result;

            switch (mcsEvent) {
                case success:
                    status = McsStatus.succeed;
                    // Records the login time as the last token time, just as a successful refresh
                    // does.
                    SaveLoginData.setLastTokenTime(System.currentTimeMillis());
                    setCallback(mcsEvent);
                    break;
                default:
                    status = McsStatus.failed;
                    // Forwards the login's own error and description as this operation's error.
                    dealError(operation.result.mcsError, operation.result.mcsDesc);
                    break;
            }
            return -1;
        }
    }
}
