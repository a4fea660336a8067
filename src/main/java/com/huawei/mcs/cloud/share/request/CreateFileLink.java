/*
 * Request that creates a link for a file. input is packed into the body, the XML reply is parsed
 * into output on success, and the request goes to the file-link service path. input must be set
 * before sending.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.createfilelink.CreateFileLinkOutput;
import com.huawei.mcs.cloud.share.data.createfilelink.CreateFileLinkReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 生成电子链接
 *
 */
public class CreateFileLink extends ShareRequest
{
    // 请求实体
    public CreateFileLinkReq input;
    
    // 响应实体
    public CreateFileLinkOutput output;
    
    private static final String TAG = "CreateFileLink";
    
    public CreateFileLink(Object interator, McsCallback callback)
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
            // Without input the body cannot be built, so an IllegalInputParam exception is thrown
            // instead.
            throw new McsException(McsError.IllegalInputParam, "CreateFileLink pack() input is null.", 0);
        }
        
        return input.pack();
    }
    
    /**
     * onSuccess:解析xml字符串response到CreateFileLinkOutput实体中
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
            output = parser.parseXmlString(CreateFileLinkOutput.class, mcsResponse);
        }
        catch (Exception e)
        {
            // A reply that cannot be parsed leaves output unassigned and records
            // IllegalOutputParam with "parse xml error" in result; 0 is returned either way.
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
        return "/richlifeApp/devapp/saes_nd.IFileLink";
    }
    
    /**
     * onError:处理错误码
     * 
     * @return
     */
    @Override
    protected int onError()
    {
        // Adds no handling for error replies and returns 0.
        return 0;
    }
    
}
