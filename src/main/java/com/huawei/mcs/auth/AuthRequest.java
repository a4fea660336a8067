/*
 * Abstract request base whose success and error hooks both just return 0. It chooses the HTTP
 * client on every call to getHttpClient from the use_https_auth configuration entry: the HTTPS AAS
 * client when that entry is Boolean true, otherwise the plain AAS client.
 */
package com.huawei.mcs.auth;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * 终端请求基类
 */
public abstract class AuthRequest extends AasRequest
{

    public AuthRequest(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }

    @Override
    protected int onSuccess()
    {
        return 0;
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected HttpClient getHttpClient() throws McsException
    {
        // A missing entry (null) falls through to the plain client, and a stored false does too.
        // Any value that is present is cast to Boolean, so it must hold one.
        Object object = McsConfig.getObject("use_https_auth");

        // 从配置表中获取是否指定了HTTPS校验方式
        if (object != null && (Boolean) object)
        {
            return McsClient.getAasHttpsClient();
        }
        else
        {
            return McsClient.getAasClient();
        }
    }
}
