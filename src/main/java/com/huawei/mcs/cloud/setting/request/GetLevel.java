/*
 * Request that posts a packed GetLevelReq and builds a GetLevelOutput from the reply. The XML is
 * first parsed into GetLevelOutputTransfer, which holds the levels as a list, and then copied into
 * the output type, which holds them as an array. The MsgRequest base handles sending and
 * callbacks.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.getLevel.GetLevelOutput;
import com.huawei.mcs.cloud.setting.data.getLevel.GetLevelOutputTransfer;
import com.huawei.mcs.cloud.setting.data.getLevel.GetLevelReq;
import com.huawei.mcs.cloud.setting.data.getLevel.GetLevelRes;
import com.huawei.mcs.cloud.setting.data.getLevel.UsrLev;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetLevel extends MsgRequest
{
    private final static String TAG = "GetLevel";
    
    public GetLevelReq input; // 输入参数对象
    public GetLevelOutput output; // 输出参数对象
    /**
     * Holds the intermediate parse result; kept after onSuccess but only output is public.
     */
    private GetLevelOutputTransfer outputTransfer;
    public GetLevel(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {     
        if (null == input)
        {
            // Input must be set before sending; otherwise IllegalInputParam is raised.
            throw new McsException(McsError.IllegalInputParam, "GetLevel pack() input is null.", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {                
            // Output is created before parsing, so after a failure it is non-null but only partly
            // filled.
            output = new GetLevelOutput();
            outputTransfer = new XmlParser().parseXmlString(GetLevelOutputTransfer.class, mcsResponse);
            output.resultCode = outputTransfer.resultCode;
            GetLevelRes res = new GetLevelRes();
            // The list is copied into an array of the same size, so three UsrLev entries give an
            // array of length 3; a missing getLevelRes or list throws and lands in the catch
            // below.
            res.usrLev = outputTransfer.getLevelRes.usrLev.toArray(new UsrLev[outputTransfer.getLevelRes.usrLev.size()]);
            output.getLevelRes = res;
            Logger.i(TAG, "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to GetLevelOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 either way; the caller checks result for IllegalOutputParam.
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
        return "/richlifeApp/devapp/saes_CYRank.IRank";
    }
    
}
