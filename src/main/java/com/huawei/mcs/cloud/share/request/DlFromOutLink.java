/*
 * Request that asks the IOutLink service for a download address behind an outer link. input is
 * packed as the body, the XML reply is parsed into output on success, and input must be set before
 * sending.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.dlFromOutLink.DlFromOutInput;
import com.huawei.mcs.cloud.share.data.dlFromOutLink.DlFromOutLinkOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 获取外部文件下载地址接口
 *
 */
public class DlFromOutLink extends ShareRequest
{
    // 请求实体
    public DlFromOutInput input;
    
    // 响应实体
    public DlFromOutLinkOutput output;
    
    private final static String TAG = "DlFromOutLink";
    
    public DlFromOutLink(Object interator, McsCallback callback)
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
            // Missing input raises IllegalInputParam instead of producing a body.
            throw new McsException(McsError.IllegalInputParam, "DlFromOutLink pack() input is null.", 0);
        }
        
        return input.pack();
    }
    
    /**
     * onSuccess:解析XML字符串response到DlFromOutLinkOutput实体中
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
            output = parser.parseXmlString(DlFromOutLinkOutput.class, mcsResponse);
        }
        catch (Exception e)
        {
            // When the reply cannot be parsed, output is left unassigned and result records
            // IllegalOutputParam and "parse xml error"; 0 is returned either way.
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
        // Error replies get no handling beyond returning 0.
        return 0;
    }
    
}
