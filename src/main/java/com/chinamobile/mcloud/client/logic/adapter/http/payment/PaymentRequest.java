/*
 * Gives payment requests the client returned by McsClient.getOseHttpsClient and one fixed service
 * path. Subclasses inherit both and supply their own request body and response handling.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment;

import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public abstract class PaymentRequest extends OseRequest
{

    public PaymentRequest(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        return McsClient.getOseHttpsClient();
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        // The same path is returned for every call, whatever the request's input.
        return "/richlifeApp/devapp/bmsuite.ICharge";
    }

}
