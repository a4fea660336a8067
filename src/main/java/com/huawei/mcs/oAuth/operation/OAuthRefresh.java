/*
 * Refreshes the OAuth access token from the refresh token, app id and app key stored in McsConfig.
 * exec skips the network when the refresh is not forced and the token has not expired, reporting
 * success with paramInt[0] = 2. Otherwise it validates the stored values, builds a
 * RefreshTokenInput and sends RefreshToken; mcsCallback then stores the new access token, expiry
 * and token time, saves the map and reports with paramInt[0] = 0. Error events built by dealError
 * also carry 0, so the tag tells whether a refresh was attempted, not whether it worked.
 */
package com.huawei.mcs.oAuth.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.oAuth.data.refreshToken.RefreshTokenInput;
import com.huawei.mcs.oAuth.request.RefreshToken;
import com.huawei.mcs.oAuth.util.OAuthLoginUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;

public class OAuthRefresh extends McsOperation {
    private static final String TAG = "OAuthRefresh";

    /**
     * Tag for success reported without contacting the server.
     */
    private static final int TOKEN_NOT_DO_REFRESH = 2;

    /**
     * Tag for every outcome of an attempted refresh, including validation and output errors.
     */
    private static final int TOKEN_DO_REFRESH = 0;

    private RefreshToken refreshToken;

    private OAuthCallback mCallback;

    /**
     * True bypasses the expiry check in exec and always sends a request.
     */
    private boolean mForceTag;

    public OAuthRefresh(Object invoker, OAuthCallback callback, boolean forceTag) {
        // If preInit fails, refreshToken stays null, which cancel and pause check for.
        init(invoker, callback, forceTag);
    }

    private void checkInput() {
        // Any one of the refresh token, app id or app key missing fails the operation before a
        // request is built.
        if ((StringUtil.isNullOrEmpty(McsConfig.get("user_token_oauth_refresh"))) || (StringUtil.isNullOrEmpty(McsConfig.get("user_oauth_appid"))) || (StringUtil.isNullOrEmpty(McsConfig.get("user_oauth_appkey")))) {
            Logger.e(TAG, "RefreshToken checkInput() parameter is missing.");
            status = McsStatus.failed;
            dealError(McsError.IllegalInputParam, "RefreshToken checkInput() parameter is missing.");
        }
    }

    private void dealError(McsError mcsError, String mcsDesc) {
        status = McsStatus.failed;
        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;
        McsParam param = new McsParam();
        param.paramInt = new int[1];
        param.paramInt[0] = TOKEN_DO_REFRESH;
        callback(McsEvent.error, mcsError, mcsDesc, param);
    }

    private void init(Object invoker, OAuthCallback callback, boolean forceTag) {
        // 框架初始化
        if (!preInit()) {
            return;
        }

        // This operation is the request's callback target, so its result arrives in mcsCallback.
        refreshToken = new RefreshToken(invoker, this);

        mInvoker = invoker;
        mCallback = callback;
        mForceTag = forceTag;
    }

    private void refeshToken() {
        // checkInput signals failure only through status, so this check is what stops a request
        // from being sent with missing values.
        checkInput();
        if (status == McsStatus.failed) {
            return;
        }
        setRequest();
        refreshToken.send();

    }

    private void setCallback(McsEvent mcsEvent, int operationTag) {
        McsParam param = new McsParam();
        param.paramInt = new int[1];
        param.paramInt[0] = operationTag;
        callback(mcsEvent, result.mcsError, result.mcsDesc, param);
    }

    private void setRequest() {
        RefreshTokenInput input = new RefreshTokenInput();
        input.grantType = "refresh_token";
        // These values come from McsConfig, which OAuthLogin fills after a successful login.
        input.refreshToken = McsConfig.get("user_token_oauth_refresh");
        input.clientId = McsConfig.get("user_oauth_appid");
        input.clientKey = McsConfig.get("user_oauth_appkey");
        refreshToken.input = input;
        Logger.d(TAG, "setRequest: this.mInvoker" + mInvoker + " refreshToken.input " + refreshToken.input);

    }

    /**
     * OAuth刷新token回调
     *
     * @param mcsEvent 事件
     * @param mcsError 错误
     * @param mcsDesc 错误描述
     * @param arg 回调数据
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam arg) {
        // Only error events overwrite result; success and paused events reuse what result already
        // holds.
        if (mcsEvent == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }

        if (mCallback != null) {
            mCallback.oAuthCallback(mInvoker, this, mcsEvent, arg);
        }
        Logger.d(TAG, "callback: this.mInvoker" + mInvoker + " mcsEvent: " + mcsEvent);
    }

    /**
     * 取消OAuth刷新token
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }

        if (null != refreshToken) {
            refreshToken.cancel();
        }
        // Canceled and paused events carry a null param, unlike success and error, so a callback
        // reading paramInt must handle null.
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * 执行OAuth刷新token，未强制刷新且token未过期时直接返回成功
     */
    @Override
    public void exec() {
        // 框架初始化
        if (!preExec()) {
            return;
        }
        // For example, an unforced call with a valid token reports success with tag 2 and sends
        // nothing; forceTag true or an expired token always refreshes.
        if ((!mForceTag) && (!OAuthLoginUtil.isTokenExpire())) {
            status = McsStatus.succeed;
            setCallback(McsEvent.success, TOKEN_NOT_DO_REFRESH);
            Logger.d(TAG, "TOKEN has effective");
        }
        else {
            refeshToken();
        }
    }

    /**
     * OAuth刷新token回调
     * 
     * @param invoker 调用者
     * @param request 请求
     * @param event 回调的事件
     * @param param 参数设置
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // result is replaced by the request's result before anything else, so setCallback reports
        // its error fields.
        result = request.result;
        if (event == McsEvent.success) {
            status = McsStatus.succeed;

            String accessToken = refreshToken.output.accessToken;
            // An empty access token turns success into an IllegalOutputParam error; dealError sets
            // status to failed, and the return prevents a second, success callback.
            if (StringUtil.isNullOrEmpty(accessToken)) {
                dealError(McsError.IllegalOutputParam, "Refresh token is null");
                Logger.e(TAG, "Refresh token is null");
                return 0;
            }
            // 保存时间
            OAuthLoginUtil.setLastTokenTime(System.currentTimeMillis());
            // 更新accesstoken
            McsConfig.setString("user_token_oauth_access", accessToken);
            // Only the access token, expiry and time are updated; the stored refresh token is left
            // as it was.
            McsConfig.setString("user_token_expire", refreshToken.output.expiresIn + "");

            // 保存账号、转发服务器地址给底层
            HashMap<String, String> map = new HashMap<String, String>();
            OAuthLoginUtil.addUserInfo2Map(map);
            OAuthLoginUtil.addServerInfo2Map(map);
            McsConfig.save(map);
        }
        // Success and request errors both reach the caller with tag 0.
        setCallback(event, TOKEN_DO_REFRESH);
        return 0;
    }

    /**
     * 暂停OAuth刷新token
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        if (null != refreshToken) {
            // The pending request is cancelled as in cancel, but the caller receives a paused
            // event instead.
            refreshToken.cancel();
        }
        callback(McsEvent.paused, null, null, null);
    }
}
