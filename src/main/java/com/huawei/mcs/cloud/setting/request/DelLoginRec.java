/*
 * Request that posts a packed DelLoginRecReq to the same path as GetLoginRec. It has no output
 * field: onSuccess and onError do nothing, so callers learn the outcome only from the state the
 * MsgRequest base leaves in result.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.delLoginRec.DelLoginRecReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class DelLoginRec extends MsgRequest
{
    public final static String TAG = "DelLoginRec";
    
    public DelLoginRecReq input; // 输入参数对象
    
    public DelLoginRec(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == input)
        {
            // Building the body requires input; a missing input ends the request with
            // IllegalInputParam.
            throw new McsException(McsError.IllegalInputParam, "DelLoginRec pack() input is null.", 0);
        }
        return input.pack();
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
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/saes_CYLogin.ILogin";
    }
    
}
