/*
 * Request that posts a packed GetLoginRecReq and parses the XML reply into GetLoginRecOutput. The
 * MsgRequest base sends it and calls back; this class supplies the body, the path and result
 * parsing. It shares its path with DelLoginRec, which differs only in the body it packs.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.getLoginRec.GetLoginRecOutput;
import com.huawei.mcs.cloud.setting.data.getLoginRec.GetLoginRecReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetLoginRec extends MsgRequest
{
    private final static String TAG = "GetLoginRec";
    
    public GetLoginRecReq input; // 输入参数对象
    public GetLoginRecOutput output; // 输出参数对象
    
    public GetLoginRec(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == input)
        {
            // Raised before sending whenever input has not been assigned.
            throw new McsException(McsError.IllegalInputParam, "GetLoginRec pack() input is null.", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // If parsing throws, output keeps its earlier value and result records
            // IllegalOutputParam.
            output = new XmlParser().parseXmlString(GetLoginRecOutput.class, mcsResponse);
            
            Logger.i(TAG, "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to GetLoginRecOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Always 0; the outcome of parsing shows only in result.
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
