/*
 * Runs the authorization-code login as an McsOperation. exec opens an OAuthDialog with this object
 * as its listener; onSuccess reports progress and sends the GetToken request, while onFail and
 * onCancel end the flow. When the request answers, mcsCallback resets config through
 * OAuthAPI.oAuthClean, stores tokens, app credentials, a fixed account and the token time, then
 * forwards the event. Every outgoing event passes through callback, which copies error details
 * into result and calls the registered OAuthCallback.
 */
package com.huawei.mcs.oAuth.operation;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.oAuth.api.OAuthAPI;
import com.huawei.mcs.oAuth.data.getToken.GetTokenInput;
import com.huawei.mcs.oAuth.request.GetToken;
import com.huawei.mcs.oAuth.ui.OAuthDialog;
import com.huawei.mcs.oAuth.ui.OAuthDialogListener;
import com.huawei.mcs.oAuth.util.OAuthLoginUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;

public class OAuthLogin extends McsOperation implements OAuthDialogListener {
    private static final String TAG = "OAuthLogin";

    /**
     * Grant type written into every GetTokenInput built by setRequest.
     */
    private static final String GRANT_TYPE_GET_TOKEN = "authorization_code";

    /**
     * Placed in paramInt[0] of the progress event sent from onSuccess, alongside the redirect URL
     * in paramString[0].
     */
    private static final int PARAMINT1_CALLBACK_PROGRESS = 1;

    private GetToken getToken;

    private Context mContext;

    private OAuthCallback mCallback;

    private String mAppid;

    private String mAppkey;

    private String mRedirectUrl;

    private String mState;

    /**
     * 匿名账号名称
     */
    private static final String OAUTH_USER_ACCOUNT = "thirdparty_anonymous_account";

    /**
     * 匿名账号的SYSID
     */
    private static final String OAUTH_USER_SYSID = "thirdparty_anonymous_id";

    public OAuthLogin(Object invoker, OAuthCallback callback, Context context, String appid, String appkey, String redirectUrl, String state) {
        // If preInit fails, init returns early and every field, getToken included, stays null;
        // cancel and pause null-check getToken for this reason.
        init(invoker, callback, context, appid, appkey, redirectUrl, state);
    }

    /**
     * Marks the operation failed and reports an error event; callback then writes the same error
     * and description into result again.
     */
    private void dealError(McsError mcsError, String mcsDesc) {
        status = McsStatus.failed;
        result.mcsDesc = mcsDesc;
        result.mcsError = mcsError;
        callback(McsEvent.error, mcsError, mcsDesc, null);
    }

    private void doGetToken(String code) {
        setRequest(code);
        getToken.send();
    }

    private void init(Object invoker, OAuthCallback callback, Context context, String appid, String appkey, String redirectUrl, String state) {
        // 框架初始化
        if (!preInit()) {
            return;
        }

        // The request gets this operation as its callback target, which is how its result arrives
        // in mcsCallback.
        getToken = new GetToken(invoker, this);

        mInvoker = invoker;
        mCallback = callback;
        mContext = context;
        mAppid = appid;
        mAppkey = appkey;
        mRedirectUrl = redirectUrl;
        mState = state;
    }

    private void setCallback(McsEvent mcsEvent) {
        McsParam param = new McsParam();
        callback(mcsEvent, result.mcsError, result.mcsDesc, param);
    }

    private void setRequest(String code) {
        GetTokenInput input = new GetTokenInput();
        input.grantType = GRANT_TYPE_GET_TOKEN;
        input.code = code;
        input.redirectUri = mRedirectUrl;
        // clientId and clientKey are set, but GetTokenInput.pack writes only grant_type, code and
        // redirect_uri.
        input.clientId = mAppid;
        input.clientKey = mAppkey;
        getToken.input = input;
    }

    private void startOAuthDialog() {
        // The dialog reports back through onSuccess, onFail or onCancel on this object.
        OAuthDialog authDialog = new OAuthDialog(mContext, mAppid, mRedirectUrl, mState, this);
        authDialog.show();
    }

    /**
     * OAuth登陆回调
     * 
     * @param mcsEvent 事件
     * @param mcsError 错误
     * @param mcsDesc 描述
     * @param arg 回调传回数据
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDesc, McsParam arg) {
        // Only error events overwrite result; other events go out with whatever result already
        // holds.
        if (mcsEvent == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }

        // Without a registered callback, events are only logged.
        if (mCallback != null) {
            mCallback.oAuthCallback(mInvoker, this, mcsEvent, arg);
        }
        Logger.d(TAG, "callback: this.mInvoker" + mInvoker + " mcsEvent: " + mcsEvent);
    }

    /**
     * 取消OAuth登陆操作
     */
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }

        if (null != getToken) {
            getToken.cancel();
        }

        // A canceled event carries a null param.
        callback(McsEvent.canceled, null, null, null);
    }

    /**
     * 执行OAuth登陆操作
     */
    @Override
    public void exec() {
        // 框架初始化
        if (!preExec()) {
            return;
        }
        // Only the dialog is started here; the token request is sent later from onSuccess.
        startOAuthDialog();
    }

    /**
     * OAuth获取token请求的回调
     */
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // result is taken from the request first, so setCallback reports the request's error and
        // description for every event.
        result = request.result;
        // On success, oAuthClean runs before the writes below, so these values are the ones left
        // after its reset; other events store nothing.
        if (event == McsEvent.success) {
            status = McsStatus.succeed;
            // 恢复默认配置参数
            OAuthAPI.oAuthClean();
            // 保存OAuth登陆拿到的accesstoken / refreshtoken
            McsConfig.setString("user_token_oauth_access", getToken.output.accessToken);
            McsConfig.setString("user_token_oauth_refresh", getToken.output.refreshToken);
            // expiresIn is stored as text; OAuthAPI.oAuthState parses it back with
            // Integer.parseInt.
            McsConfig.setString("user_token_expire", (getToken.output.expiresIn + ""));
            McsConfig.setString("user_oauth_appid", mAppid);
            McsConfig.setString("user_oauth_appkey", mAppkey);
            // 保存匿名账号信息
            McsConfig.setString("user_account", OAUTH_USER_ACCOUNT);
            McsConfig.setString("user_sysid", OAUTH_USER_SYSID);
            // 保存token时间
            OAuthLoginUtil.setLastTokenTime(System.currentTimeMillis());

            // 保存账号、转发服务器地址给底层
            HashMap<String, String> map = new HashMap<String, String>();
            // The map is filled after the token fields are set, so any McsConfig values the
            // helpers read already include them.
            OAuthLoginUtil.addUserInfo2Map(map);
            OAuthLoginUtil.addServerInfo2Map(map);
            McsConfig.save(map);
        }
        // Success and failure are both forwarded, each with an empty McsParam.
        setCallback(event);
        return 0;
    }

    @Override
    public void onCancel() {
        Logger.d(TAG, "get authorization code failed, oAuthLogin is canceled.");
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    public void onFail(Bundle errorInfo) {
        Logger.e(TAG, "get authorization code failed, errorInfo is " + errorInfo);
        // The dialog's "error_description" entry becomes mcsDesc of the error event.
        dealError(McsError.McsError, errorInfo.getString("error_description"));

    }

    @Override
    public void onSuccess(String code) {
        Logger.d(TAG, "recieved authorization code");
        McsParam param = new McsParam();
        param.paramInt = new int[1];
        param.paramInt[0] = PARAMINT1_CALLBACK_PROGRESS;
        param.paramString = new String[1];
        param.paramString[0] = mRedirectUrl;

        // Progress is reported before the token request is sent, so the caller sees it even if the
        // request later fails.
        callback(McsEvent.progress, null, null, param);
        doGetToken(code);
    }

    /**
     * 暂停OAuth登陆操作
     */
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }

        if (null != getToken) {
            getToken.cancel();
        }

        // The pending request is cancelled as in cancel, but the caller receives a paused event
        // instead.
        callback(McsEvent.paused, null, null, null);
    }

}
