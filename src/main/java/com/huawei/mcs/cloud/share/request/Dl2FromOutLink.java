/*
 * Request for the dl2DFromOutLink call on the IOutLink service. getRequestBody packs input,
 * onSuccess parses the XML reply in mcsResponse into output, and getRequestUrl returns the shared
 * IOutLink path. input must be assigned before sending, and output is only set when the reply
 * parses.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.dl2DFromOutLink.Dl2DFromOutInput;
import com.huawei.mcs.cloud.share.data.dl2DFromOutLink.Dl2DFromOutLinkOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 接口-dl2DFromOutLink
 *
 */
public class Dl2FromOutLink extends ShareRequest
{
    
    // 请求实体
    public Dl2DFromOutInput input;
    
    // 响应实体
    public Dl2DFromOutLinkOutput output;
    
    /* log tag */
    private final static String TAG = "GetOutLinkInfo";
    
    public Dl2FromOutLink(Object interator, McsCallback callback)
    {
        super(interator, callback);
    }
    
    /**
     * getRequestBody:pack请求包
     * 
     * @return
     * @throws McsException
     */
    @Override
    protected String getRequestBody()
        throws McsException
    {
        if (input == null)
        {
            // A null input throws IllegalInputParam before any body is built.
            throw new McsException(McsError.IllegalInputParam, "getOutLinkLst pack() input is null.", 0);
        }
        return input.pack();
    }
    
    /**
     * onSuccess:解析xml字符串response到Dl2DFromOutLinkOutput实体中
     * 
     * @return
     */
    @Override
    protected int onSuccess()
    {
        
        try
        {
            // 解析报文
            XmlParser parser = new XmlParser();
            output = parser.parseXmlString(Dl2DFromOutLinkOutput.class, mcsResponse);
        }
        catch (Exception e)
        {
            // A parse exception leaves output unassigned and stores IllegalOutputParam with "parse
            // xml error" in result; 0 is returned whether parsing succeeded or not.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }
    
    /**
     * getRequestUrl:获取请求URL
     * 
     * @return
     * @throws McsException
     */
    @Override
    protected String getRequestUrl()
        throws McsException
    {
        return "/richlifeApp/devapp/IOutLink";
    }
    
    /**
     * onError:处理错误码
     * 
     * @return
     */
    @Override
    protected int onError()
    {
        // No error-specific handling; returns 0.
        return 0;
    }
    
}
