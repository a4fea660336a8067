/*
 * Request that sends a packed ClearEventReq and parses the XML reply into ClearEventOutput. The
 * base MsgRequest drives sending; this class supplies the body, the path and result parsing. It
 * posts to the same path as GetEvents, so only the packed body tells the two apart.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.clearEvent.ClearEventOutput;
import com.huawei.mcs.cloud.setting.data.clearEvent.ClearEventReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class ClearEvent extends MsgRequest
{
    private final static String TAG = "ClearEvent";
    
    
    public ClearEventReq input; // 输入参数对象
    public ClearEventOutput output; // 输出参数对象
    
    public ClearEvent(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }
    
    /**
     * 组装request的body
     */
    @Override
    protected String getRequestBody() throws McsException
    {
        // The input field must be set before sending; without it the body cannot be built and
        // IllegalInputParam is raised.
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "GetEvents pack() input is null.", 0);
        }
        return input.pack();
    }
    
    /**
     * 解析结果
     */
    @Override
    protected int onSuccess()
    {
        try
        {
            // If parsing throws, output keeps its earlier value, null for a fresh request, and the
            // error is recorded in result instead.
            output = new XmlParser().parseXmlString(ClearEventOutput.class, mcsResponse);       
            Logger.i(TAG, "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to getEventsOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 whether or not parsing succeeded; callers must check result.mcsError.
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
        return "/richlifeApp/devapp/saes_timeline.IEvent";
    }
    
}
