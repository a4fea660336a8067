package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.QuerySpecTokenOutput;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

/**
 * 通讯录同步的第三方登录：用当前账号换取通讯录服务的 token（会话），保存 token、有效期和通讯录用户 ID，
 * 供 ContactManager 的 Auth 使用（见 ContactUtil.isEffectiveToken）
 */
public class LoginContactsTask {

    private static final String TAG = "LoginContactsTask";

    /** 服务端未给出有效期时按 2 小时（秒） */
    private static final String DEFAULT_EXPIRES_SECOND = "7200";

    private Context mContext;
    private ThirdPartyTokenListener mListener;

    public LoginContactsTask(Context context) {
        this(context, null);
    }

    public LoginContactsTask(Context context, ThirdPartyTokenListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void thirdLogin() {
        final String account = ConfigUtil.getPhoneNumber(mContext);
        if (TextUtils.isEmpty(account)) {
            LogUtil.w(TAG, "thirdLogin: no account");
            onFail();
            return;
        }
        AuthApi.getSSoToken(account, null, new McloudCallback<QuerySpecTokenOutput>() {
            @Override
            public void success(QuerySpecTokenOutput output) {
                if (output == null || TextUtils.isEmpty(output.token)) {
                    onFail();
                    return;
                }
                final String token = output.token;
                ContactUtil.saveMcloudAccountToken(mContext, token, getExpires(output));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveUserId(account, token);
                    }
                }).start();
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                LogUtil.e(TAG, "thirdLogin failure: " + (error == null ? "" : error.toString()), throwable);
                onFail();
            }
        });
    }

    /** 用新 token 向通讯录服务查询用户 ID 并保存 */
    private void saveUserId(String account, String token) {
        Auth auth = new Auth();
        auth.setSession(token);
        auth.setThirdPart(true);
        auth.setUsername(account);
        try {
            String userId = ContactManager.getInstance().getUserIdBySession(auth);
            ContactUtil.saveMcloudContactUserId(mContext, userId);
        } catch (Exception e) {
            LogUtil.e(TAG, "getUserIdBySession failed", e);
        }
        if (mListener != null) {
            mListener.onGetTokenSuccess(token);
            mListener.onGetTokenEnd(token);
        }
    }

    private static String getExpires(QuerySpecTokenOutput output) {
        if (output.extInfo != null) {
            for (ExtParam param : output.extInfo) {
                if (param != null && "expiretime".equals(param.key) && !TextUtils.isEmpty(param.value)) {
                    return param.value;
                }
            }
        }
        return DEFAULT_EXPIRES_SECOND;
    }

    private void onFail() {
        if (mListener != null) {
            mListener.onGetTokenFail();
            mListener.onGetTokenEnd(null);
        }
    }
}
