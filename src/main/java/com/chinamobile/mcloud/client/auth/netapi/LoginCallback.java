/*
 * Turns a login response into session state. On failure it only forwards the error and cause to
 * failure(...). On success it caches the result, writes it to disk, refreshes four McsClient
 * instances, and only then calls success(result).
 */
package com.chinamobile.mcloud.client.auth.netapi;

import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.thirdLogin.ThirdLoginResult;
import com.chinamobile.mcloud.mcsapi.tools.McloudLoginUtil;
import com.huawei.mcs.transfer.base.McsClient;

import retrofit2.Call;

public abstract class LoginCallback extends McloudCallback<ThirdLoginResult> {
    @Override
    public void fail(Call<ThirdLoginResult> call, McloudError mcloudError, Throwable cause) {
        failure(mcloudError,cause);
    }

    @Override
    public void success(Call<ThirdLoginResult> call, ThirdLoginResult result) {
        // These steps run before success(result), so subclass code already sees the saved session
        // and the refreshed clients.
        McloudLoginUtil.saveConfigInCache("", result);
        McloudLoginUtil.saveInDisk();
        McsClient.refreshOseClient();
        McsClient.refreshOseHttpsClient();
        McsClient.refreshAasClient();
        McsClient.refreshAasHttpsClient();
        success(result);
    }
}
