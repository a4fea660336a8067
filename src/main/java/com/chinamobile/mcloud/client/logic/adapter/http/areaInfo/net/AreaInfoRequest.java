/*
 * OSE request base for the IUserManager service, sent over the OSE HTTPS client to a fixed
 * relative path. Its own body is null, and GetAreaInfo overrides getRequestBody to send the packed
 * input.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.areaInfo.net;

import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class AreaInfoRequest extends OseRequest {
    public AreaInfoRequest(Object _object, McsCallback _callback) {
        super(_object, _callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        return McsClient.getOseHttpsClient();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/bmsuite.IUserManager";
    }

    @Override
    protected String getRequestBody() throws McsException {
        return null;
    }
}
