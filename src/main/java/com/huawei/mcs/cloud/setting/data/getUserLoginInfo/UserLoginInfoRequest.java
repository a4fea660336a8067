/*
 * Shared base for the login-info request. It fixes the HTTPS client from McsClient and the service
 * path. Its own body is null, so a subclass such as GetUserLoginInfo overrides getRequestBody to
 * supply the XML.
 */
package com.huawei.mcs.cloud.setting.data.getUserLoginInfo;

import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class UserLoginInfoRequest extends OseRequest {

    public UserLoginInfoRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        return McsClient.getOseHttpsClient();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/bmsuite.IUserManager";
    }

    /**
     * Subclasses replace this; GetUserLoginInfo returns its packed input instead.
     */
    @Override
    protected String getRequestBody() throws McsException {
        return null;
    }

}
