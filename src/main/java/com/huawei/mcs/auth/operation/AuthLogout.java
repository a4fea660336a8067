/*
 * Logs the current user out. When SaveLoginData reports offline, exec finishes locally; otherwise
 * it checks the stored account and token, fills a Logout request and sends it with this object as
 * its listener. The reply arrives in mcsCallback, which copies the request result, clears stored
 * credentials on success and forwards the event to the app through callback. For every event
 * except paused, callback drops the request, node and callback references, so a finished or
 * cancelled run reports to the app once. The waitTag flag decides whether credentials are cleared
 * right after sending or only after a successful reply.
 */
package com.huawei.mcs.auth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.auth.data.logout.LogoutInput;
import com.huawei.mcs.auth.node.AuthNode;
import com.huawei.mcs.auth.request.Logout;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 退出下线。
 * 
 */
public class AuthLogout extends McsOperation {
    private static final String TAG = "AuthLogout";

    /**
     * When false, exec clears the stored credentials as soon as the request is sent, without
     * waiting for the server's reply.
     */
    private boolean mWaitTag;

    private Logout logout;

    private AuthNode authNode;

    private AuthCallback mCallback;

    /**
     * Upper bound checked in checkInput: an account of 128 characters passes and one of 129 is
     * rejected.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    public AuthLogout(Object invoker, AuthCallback callback, boolean waitTag) {
        this.init(invoker, callback, waitTag);
    }

    // 输入校验
    private void checkInput() {
        // The account check runs first, so when both values are bad only the account error is
        // reported. dealError leaves status as failed, and exec reads that status to skip sending.
        if (StringUtil.isNullOrEmpty(McsConfig.get("user_account")) ||
                (McsConfig.get("user_account").length() > ACCOUNT_MAXLENGHT)) {
            Logger.e(TAG, "AuthLogout checkInput() msisdn is empty or error.");
            status = McsStatus.failed;
            String desc = "AuthLogout checkInput() msisdn is empty or error.";
            dealError(McsError.IllegalInputParam, desc);
        }
        else if (StringUtil.isNullOrEmpty(McsConfig.get("user_token"))) {
            Logger.e(TAG, "AuthLogout checkInput() token is empty.");
            status = McsStatus.failed;
            String desc = "AuthLogout checkInput() token is empty.";
            dealError(McsError.IllegalInputParam, desc);
        }

    }

    // 清除用于存储用户信息
    private void cleanUserInfo() {
        // Only the password hash, token, login id and author key are blanked. user_account and
        // user_sysid stay stored.
        McsConfig.setString("user_pass_sha", ""); // sha 密码
        McsConfig.setString("user_token", "");// 鉴权码
        McsConfig.setString("user_loginid", "");
        McsConfig.setString("user_author_key", "");

        SaveLoginData.cleanCache();
    }

    // 处理错误
    private void dealError(McsError error, String desc) {

        status = McsStatus.failed;
        result.mcsDesc = desc;
        result.mcsError = error;
        doError();
    }

    // 资源回收
    private void destroyRes() {
        authNode = null;
        mCallback = null;
        logout = null;
    }

    // 构造请求
    private void setRequest() {
        LogoutInput input = new LogoutInput();
        input.msisdn = McsConfig.get("user_account");
        input.token = McsConfig.get("user_token");
        input.loginid = McsConfig.get("user_loginid");
        input.userid = McsConfig.get("user_sysid");
        logout.input = input;
    }

    @Override
    protected void callback(McsEvent event, McsError error, String desc, McsParam param) {
        // 存储错误码
        if (event == McsEvent.error) {
            result.mcsError = error;
            result.mcsDesc = desc;

        }

        // 后处理
        // 回调App
        if (null != mCallback) {
            mCallback.authCallback(mInvoker, this, event, param, authNode);
        }

        // 资源回收
        if (event != McsEvent.paused) {
            // A paused operation keeps its references, while any other event ends the operation
            // and releases them.
            destroyRes();
        }

    }

    @Override
    public void cancel() {
        if (!preCancel()) {// 预处理
            return;
        }

        if (null != logout) {
            logout.cancel();
        }

        // 取消回调App
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void exec() {
        if (!preExec()) {// 预处理
            return;
        }

        // Offline, no request is sent and success is reported at once. The cleanup after it only
        // touches stored data, because callback has already released the references.
        if (SaveLoginData.isOffline()) {
            status = McsStatus.succeed;
            callback(McsEvent.success, result.mcsError, result.mcsDesc, null);

            this.cleanUserInfo();

        }
        else {
            checkInput(); // 输入校验
            if (status != McsStatus.failed) {
                setRequest();// 构造请求
                logout.send();// 发送请求
            }
        }

        if (mWaitTag != true) {
            this.cleanUserInfo();
        }
    }

    public void init(Object invoker, AuthCallback callback, boolean waitTag) {
        if (!preInit()) {// 预处理
            return;
        }

        mInvoker = invoker;
        authNode = new AuthNode();
        logout = new Logout(mInvoker, this);
        mCallback = callback;
        mWaitTag = waitTag;
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // result is replaced by the request's own result, so the error and description passed to
        // the app come from the server reply.
        result = request.result;
        if (event == McsEvent.success) {
            status = McsStatus.succeed;

            // Credentials are cleared only on success; after an error reply they stay stored.
            this.cleanUserInfo();
        }

        // 若为Logout请求，向App回调
        if (request instanceof Logout) {

            callback(event, result.mcsError, result.mcsDesc, param);
        }

        // return 0，Mcs向App层派发事件
        return 0;
    }

    @Override
    public void pause() {
        if (!prePause()) {// 预处理
            return;
        }

        if (null != logout) {
            logout.cancel();
        }
        // 暂停回调App
        callback(McsEvent.paused, null, null, null);
    }
}
