/*
 * Base for push-service requests that adds Basic authentication on top of MarketRequest's headers:
 * setRequestHead lets the parent fill the header map first, then adds a credential built from the
 * stored account and token, and adds the event id only when that credential exists.
 */
package com.chinamobile.mcloud.getui;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.Base64;

public abstract class PushRequest extends MarketRequest {
    public PushRequest(Object data, McsCallback callback) {
        super(data, callback);
    }

    /*
    由账号和token拼出 Basic 鉴权串（mobile:账号:token 的 Base64）
    * */
    private String getBase64Token() {
        // Both values come from McsConfig; if either is null or empty the method returns null and
        // no Authorization header is sent.
        String token = McsConfig.get("user_token");
        String userName = McsConfig.get("user_account");
        LogUtil.e("GeTuiIntentService", "getBase64Token hasToken: " + !TextUtils.isEmpty(token) + " hasUserName:" + !TextUtils.isEmpty(userName));
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userName)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("mobile");
        sb.append(":");
        sb.append(userName);
        sb.append(":");
        sb.append(token);
        try {
            // NO_WRAP keeps the encoded text on one line with no trailing newline, as a header
            // value needs; if UTF-8 encoding throws, the platform default charset is used instead.
            return Base64.encodeToString(sb.toString().getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            return Base64.encodeToString(sb.toString().getBytes(), android.util.Base64.NO_WRAP);
        }
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        String base64Str = getBase64Token();
        LogUtil.e("GeTuiIntentService", "setRequestHead hasBase64Str: " + !TextUtils.isEmpty(base64Str));
        if (!TextUtils.isEmpty(base64Str)) {
            mRequestHeadMap.put("Authorization", "Basic ".concat(base64Str));
            if (eventID != null)
                mRequestHeadMap.put("X-EventID", eventID);
        }
    }
}
