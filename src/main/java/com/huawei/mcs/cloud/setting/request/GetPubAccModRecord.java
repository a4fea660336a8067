/*
 * Request that posts a packed GetPubAccModRecordReq and parses the XML reply into
 * GetPubAccModRecordOutput. Unlike CrtSubPubAcc, which uses the same path, it is sent through
 * MsgRequest rather than ShareRequest and does not override parseResult. This class supplies only
 * the body, the path and the parsing.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccModRecordOutput;
import com.huawei.mcs.cloud.setting.data.getPubAccModRecord.GetPubAccModRecordReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetPubAccModRecord extends MsgRequest
{
    private final static String TAG = "GetPubAccModRecord";
    
    public GetPubAccModRecordReq input; // 输入参数对象
    
    public GetPubAccModRecordOutput output; // 输出参数对象
    
    public GetPubAccModRecord(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == input)
        {
            // A null input aborts body building with IllegalInputParam before any call is made.
            throw new McsException(McsError.IllegalInputParam, "getRequestBody pack() input is null.", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // On a parse exception output stays unchanged and result is marked IllegalOutputParam.
            output = new XmlParser().parseXmlString(GetPubAccModRecordOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 on both paths, so callers must read result to detect a failed parse.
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
        return "/richlifeApp/devapp/saes_share.IPubAcc";
    }
    
}
