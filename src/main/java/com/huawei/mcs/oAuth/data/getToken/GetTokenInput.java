package com.huawei.mcs.oAuth.data.getToken;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Form body for the authorization-code token request.
 */
public class GetTokenInput extends McsInput {
    // 鉴权的类型
    public String grantType;

    // 授权码
    public String code;

    public String redirectUri;

    public String clientId;

    public String clientKey;

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(grantType)) {
            throw new McsException(McsError.IllegalInputParam, "GetTokenInput pack() grantType is null or error.", 0);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput(); // 请求输入数据校验
        // Only grantType is checked. A null code or redirectUri is appended as the text "null",
        // only redirectUri is URL-encoded, and clientId/clientKey are not written into the body.
        StringBuffer data = new StringBuffer();
        data.append("grant_type").append("=").append(this.grantType);
        data.append("&code").append("=").append(this.code);
        data.append("&redirect_uri").append("=").append(encode(this.redirectUri));
        return data.toString();
    }
}
