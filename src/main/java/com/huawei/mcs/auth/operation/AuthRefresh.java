/*
 * Keeps the session token valid by choosing one of three paths in exec. A forced refresh sends an
 * AuthTokenRefresh request built from McsConfig. An expired token, as reported by SaveLoginData,
 * starts a full AuthLogin with the stored login name, password and types. Otherwise success is
 * reported at once. A refresh reply lands in mcsCallback, which stores the new token, access token
 * and expiry, or falls back to login when the server returns one particular result code. Login
 * results arrive through the inner LoginCallback. Every report that goes through setCallback or
 * dealError carries operationTag in paramInt[0], so the app can tell which path produced it.
 */
package com.huawei.mcs.auth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.tokenrefresh.TokenRefreshInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.request.AuthTokenRefresh;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 刷新token。
 * 
 */
public class AuthRefresh extends McsOperation {
    private static final String TAG = "AuthRefresh";

    /**
     * When true, exec always sends a refresh request and skips the local expiry check.
     */
    private boolean mForceTag;

    /**
     * Sent to the app as paramInt[0]: 0 on the refresh path, 1 once login has been started or a
     * login result arrives.
     */
    private int operationTag;

    private AuthTokenRefresh authTokenRefresh;

    private AuthLogin loginOper;

    private AuthNode authNode;

    private AuthCallback mCallback;

    public AuthRefresh(Object invoker, AuthCallback callback, Boolean force) {
        // The Boolean is unboxed into init's boolean parameter, so passing null for force throws
        // NullPointerException.
        this.init(invoker, callback, force);
    }

    // 输入校验
    private void checkInput() {
        // A token is always required. Beyond it, either the account or the system user id is
        // enough, so the second check fails only when both are empty.
        if (StringUtil.isNullOrEmpty(McsConfig.get("user_token"))) {
            Logger.e(TAG, "AuthRefresh checkInput() token is empty.");
            status = McsStatus.failed;
            String desc = "AuthRefresh checkInput() token is empty.";
            dealError(McsError.IllegalInputParam, desc);
            // Returning here means a missing token produces one error callback, not two.
            return;
        }
        if (StringUtil.isNullOrEmpty(McsConfig.get("user_account"))
                && StringUtil.isNullOrEmpty(McsConfig.get("user_sysid"))) {
            Logger.e(TAG, "AuthRefresh checkInput() account and userid is empty.");
            status = McsStatus.failed;
            String desc = "AuthRefresh checkInput() token is empty.";
            dealError(McsError.IllegalInputParam, desc);
        }
    }

    // 处理错误
    private void dealError(McsError error, String desc) {

        // Errors are reported through callback rather than doError, with the current operationTag
        // attached so the app knows which path failed.
        status = McsStatus.failed;
        result.mcsDesc = desc;
        result.mcsError = error;

        McsParam param = new McsParam();
        param.paramInt = new int[] {
            operationTag
        };
        callback(McsEvent.error, error, desc, param);
    }

    // 登录
    private void login() {
        // This operation is the invoker of the nested AuthLogin, and its results come back through
        // LoginCallback rather than mcsCallback.
        operationTag = 1;
        String name = McsConfig.get("user_loginname");
        String pass = McsConfig.get("user_loginpass");
        AuthNode.UserType ut = AuthNode.changeStr2LoginType(McsConfig.get("user_logintype"));
        AuthNode.PwdType pt = AuthNode.changeStr2PassType(McsConfig.get("user_passtype"));

        loginOper = new AuthLogin(this, new LoginCallback(), name, pass, null, ut, pt);
        loginOper.exec();
    }

    // 刷新token
    private void refeshToken() {
        operationTag = 0;
        checkInput(); // 输入校验
        // checkInput has already reported the failure to the app, so nothing is sent.
        if (status == McsStatus.failed) {
            return;
        }
        setRequest();
        authTokenRefresh.send();
    }

    // 结果回调
    private void setCallback(McsEvent event) {
        McsParam param = new McsParam();
        param.paramInt = new int[] {
            operationTag
        };

        callback(event, result.mcsError, result.mcsDesc, param);
    }

    // 构造请求
    private void setRequest() {
        TokenRefreshInput input = new TokenRefreshInput();
        input.account = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        input.userid = McsConfig.get("user_sysid");
        input.clienttype = McsConfig.get("applicationClientType");
        authTokenRefresh.input = input;
    }

    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        // 存储错误码
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = desc;
        }
        if (null != mCallback) {// 回调App
            mCallback.authCallback(mInvoker, this, event, param, authNode);
        }
    }

    @Override
    public void cancel() {
        if (!preCancel()) {// 预处理
            return;
        }

        if (null != authTokenRefresh) {
            authTokenRefresh.cancel();
        }

        if (null != loginOper) {
            loginOper.cancel();
        }

        // 取消回调App
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        if (!preExec()) {// 预处理
            return;
        }

        if (mForceTag) {
            refeshToken();

        }
        else if (SaveLoginData.isTokenExpire()) { // token过期,重新登录
            login();
        }
        else { // token仍有效，直接返回成功
            // operationTag is still 0 here, so the app receives paramInt [0] with no request
            // having been made.
            status = McsStatus.succeed;
            McsParam param = new McsParam();
            param.paramInt = new int[] {
                operationTag
            };
            callback(McsEvent.success, result.mcsError, result.mcsDesc, param);

            Logger.d(TAG, "TOKEN has effective");
        }
    }

    public void init(Object invoker, AuthCallback callback, boolean forceRefresh) {
        if (!preInit()) {// 预处理
            return;
        }
        authNode = new AuthNode();
        authTokenRefresh = new AuthTokenRefresh(invoker, this);
        mInvoker = invoker;
        mCallback = callback;
        mForceTag = forceRefresh;
        operationTag = 0;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {

        // result now holds the server's reply, so the codes and descriptions passed on later come
        // from it.
        result = request.result;

        if (event == McsEvent.success) {
            status = McsStatus.succeed;

            operationTag = 0;

            // 检查输出数据
            String token = authTokenRefresh.output.token;
            // A success reply without a token is turned into an IllegalOutputParam error, and
            // nothing is stored.
            if (StringUtil.isNullOrEmpty(token)) {
                String desc = "Refresh token is null";
                dealError(McsError.IllegalOutputParam, desc);
                Logger.e(TAG, desc);
                return 0;
            }

            McsConfig.setString("user_token", token);// 保存token
            // The local time of the refresh is recorded with the token. The server's expiretime is
            // kept on authNode and also stored as text under user_token_expire, so 3600 becomes
            // "3600".
            SaveLoginData.setLastTokenTime(System.currentTimeMillis());// 保存本地时间
            McsConfig.setString("userext_accessToken", authTokenRefresh.output.accessToken);
            int timeout = authTokenRefresh.output.expiretime;
            authNode.timeout = timeout;
            McsConfig.setString("user_token_expire", "" + timeout);

            setCallback(event);
        }
        else {// 刷新token失败！
            // 1.token失效码则重新login
            // 2.否则回调App
            operationTag = 0;
            String heardCode = "200044006";

            // Only this result code leads to a fallback login, which sets operationTag to 1. Any
            // other failure is reported to the app with tag 0.
            if (heardCode.equals(result.mcsCode)) {
                login();
                return 0;
            }

            setCallback(event);

        }

        // return 0，Mcs向App层派发事件
        return 0;
    }

    @Override
    public void pause() {
        if (!prePause()) {// 预处理
            return;
        }

        if (null != authTokenRefresh) {
            authTokenRefresh.cancel();
        }

        if (null != loginOper) {
            loginOper.cancel();
        }

        // 暂停回调App
        callback(McsEvent.paused, null, null, null);
    }

    class LoginCallback implements AuthCallback {
        @Override
        public int authCallback(Object invoker, McsOperation oper, McsEvent event, McsParam param, AuthNode node) {

            Logger.d(TAG, "Login authCallback");

            // Every login outcome is reported with tag 1. result is taken from the login
            // operation, so the app sees its error and description.
            operationTag = 1;
            result = oper.result;

            switch (event) {
                case success://登录成功
                    status = McsStatus.succeed;

                    // The login's node replaces this operation's own node, so later callbacks hand
                    // the app the node produced by login.
                    authNode = node;

                    SaveLoginData.setLastTokenTime(System.currentTimeMillis());// 保存本地时间

                    setCallback(event);
                    break;

                default:

                    // Every non-success event, including canceled and paused, is reported to the
                    // app as an error.
                    status = McsStatus.failed;
                    dealError(oper.result.mcsError, oper.result.mcsDesc);
                    break;
            }
            return -1;
        }
    }
}
