/*
 * Applies a token-refresh response. A failure is only forwarded, while a success updates saved
 * token values, writes them to disk, and then calls the subclass.
 */
package com.chinamobile.mcloud.client.auth.netapi;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.refreshToken.TokenRefreshOutput;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

import retrofit2.Call;

public abstract class RefreshTokenCallback extends McloudCallback<TokenRefreshOutput> {
    @Override
    public void fail(Call<TokenRefreshOutput> call, McloudError mcloudError, Throwable cause) {
        failure(mcloudError,cause);
    }

    @Override
    public void success(Call<TokenRefreshOutput> call, TokenRefreshOutput result) {
        // A null or empty token keeps the previous "user_token". For a null result, nothing is
        // written, but saveInDisk still runs and success(null) is still called.
        if(result != null && !TextUtils.isEmpty(result.token)){
            McsConfig.setString("user_token", result.token);
        }
        // The access token and expiry are overwritten on every success with a result, even when the
        // token above was kept.
        if(result != null){
            McsConfig.setString("userext_accessToken",result.accessToken);
            McsConfig.setString("user_token_expire",result.expiretime+"");
        }
        McloudLoginUtil.saveInDisk();
        success(result);
    }
}
