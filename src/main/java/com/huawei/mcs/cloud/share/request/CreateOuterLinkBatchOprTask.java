/*
 * Request that creates a batch task for outer links. getRequestBody packs input, onSuccess turns
 * the XML reply in mcsResponse into output, and getRequestUrl names the batch-task service path.
 * input must be assigned before the request is sent, and output is only filled by a reply that
 * parses.
 */
package com.huawei.mcs.cloud.share.request;

import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask.CreateOuterLinkBatchOprTaskInput;
import com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask.CreateOuterLinkBatchOprTaskOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 生成分享任务接口
 *
 */
public class CreateOuterLinkBatchOprTask extends ShareRequest
{
    // 请求实体
    public CreateOuterLinkBatchOprTaskInput input;
    
    // 响应实体
    public CreateOuterLinkBatchOprTaskOutput output;
    
    /* log tag */
    private final static String TAG = "CreateOuterLinkBatchOprTask";
    
    public CreateOuterLinkBatchOprTask(Object interator, McsCallback callback)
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
            // A null input throws IllegalInputParam, so no request body is produced.
            throw new McsException(McsError.IllegalInputParam, "CreateOuterLinkBatchOprTask pack() input is null.", 0);
        }
        
        return input.pack();
    }
    
    /**
     * onSuccess:解析xml字符串response到CreateOuterLinkBatchOprTaskOutput实体中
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
            output = parser.parseXmlString(CreateOuterLinkBatchOprTaskOutput.class, mcsResponse);
        }
        catch (Exception e)
        {
            // On a parse exception output is not assigned and result carries IllegalOutputParam
            // with "parse xml error"; the return value is 0 in both cases.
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
        return "/richlifeApp/devapp/IBatchOprTask";
    }
    
    /**
     * onError:处理错误码
     * 
     * @return
     */
    @Override
    protected int onError()
    {
        // Nothing specific is done for error replies; returns 0.
        return 0;
    }
    
}
