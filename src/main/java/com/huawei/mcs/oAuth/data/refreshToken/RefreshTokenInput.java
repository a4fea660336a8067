/*
 * Builds the form body for the token-refresh request; pack checks only grantType and writes just
 * grant_type and refresh_token, so the clientId and clientKey set by OAuthRefresh never reach the
 * body.
 */
package com.huawei.mcs.oAuth.data.refreshToken;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class RefreshTokenInput extends McsInput {
    // 刷新的类型
    public String grantType;

    // 刷新的token;
    public String refreshToken;

    public String clientId;

    public String clientKey;

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(grantType)) {
            throw new McsException(McsError.IllegalInputParam, "RefreshToken pack() grantType is null or error.", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput(); // 请求输入数据校验
        StringBuffer data = new StringBuffer();
        // Values are appended unencoded, e.g. "grant_type=refresh_token&refresh_token=abc"; a null
        // refreshToken is written as the text "null".
        data.append("grant_type").append("=").append(this.grantType);
        data.append("&refresh_token").append("=").append(this.refreshToken);
        return data.toString();
    }
}
