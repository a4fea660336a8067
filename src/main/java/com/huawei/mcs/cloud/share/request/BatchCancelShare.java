/*
 * Request that cancels several shares in one call. getRequestBody packs input into the body,
 * onSuccess parses the XML reply in mcsResponse into output, and getRequestUrl gives the share
 * service path. input must be set before sending, and output is read after a successful reply.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.cancelshare.BatchCancelShareOutput;
import com.huawei.mcs.cloud.share.data.cancelshare.BatchCancelShareReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 批量取消分享接口
 *
 */
public class BatchCancelShare extends ShareRequest
{
    public static final String TAG = "BatchCancelShare";
    
    // 请求实体
    public BatchCancelShareReq input;
    
    // 响应实体
    public BatchCancelShareOutput output;
    
    public BatchCancelShare(Object interator, McsCallback callback)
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
        // A missing input stops body building with IllegalInputParam rather than sending an empty
        // body.
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "BatchCancelShare pack() input is null.", 0);
        }
        
        // input.pack() runs twice: once for this debug log and once for the returned body.
        Logger.d(TAG, "request:" + input.pack());
        
        return input.pack();
    }
    
    /**
     * onSuccess:解析XML字符串response到BatchCancelShareOutput实体中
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
            output = parser.parseXmlString(BatchCancelShareOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), cancelShare = " + output);
        }
        catch (Exception e)
        {
            // On a parse failure output is not assigned and the error is recorded in result; both
            // paths return 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
            return 0;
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
        return "/richlifeApp/devapp/saes_share.IShare";
        
    }
    
    /**
     * onError:处理错误码
     * 
     * @return
     */
    @Override
    protected int onError()
    {
        // No error handling specific to this request; it only returns 0.
        return 0;
    }
    
}
