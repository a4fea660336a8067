/*
 * Abstract request base that only hands its tag and callback on to McsRequest and keeps the
 * x-ExpRoute-Code header name as a shared public constant.
 */
package com.huawei.mcs.auth;

import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

/**
 * 终端请求基类
 */
public abstract class AasRequest extends McsRequest
{

    public static final String HEAD_NAME_X_EXPROUTE_CODE = "x-ExpRoute-Code";

    /**
     * 请求的构造函数
     */
    public AasRequest(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }

}
