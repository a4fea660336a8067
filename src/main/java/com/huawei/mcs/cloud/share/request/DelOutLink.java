/*
 * Request that deletes an outer link. input is packed into the body, and the XML reply is parsed
 * into output on success. It uses the same IOutLink service path as the link download requests.
 * input must be set before sending.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DelOutLinkOutput;
import com.huawei.mcs.cloud.share.data.deloutlink.DelOutLinkReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 删除电子链接接口
 *
 */
public class DelOutLink extends ShareRequest
{
    // 请求实体
    public DelOutLinkReq input;
    
    // 响应实体
    public DelOutLinkOutput output;
    
    private final static String TAG = "DelOutLink";
    
    public DelOutLink(Object interator, McsCallback callback)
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
            // With no input, an IllegalInputParam exception is thrown instead of building a body.
            throw new McsException(McsError.IllegalInputParam, "DelOutLink pack() input is null.", 0);
        }
        
        return input.pack();
    }
    
    /**
     * onSuccess:解析XML字符串response到DelOutLinkOutput实体中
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
            output = parser.parseXmlString(DelOutLinkOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        }
        catch (Exception e)
        {
            // If parsing fails, output stays unassigned and result gets IllegalOutputParam and
            // "parse xml error"; 0 is returned on both paths.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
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
        // Error replies get no extra handling here; always returns 0.
        return 0;
    }
    
}
