/*
 * Fetches batch-operation task details from the IBatchOprTask endpoint. It adds a client operation
 * type header, sends input.pack() as the body and parses the reply into output. A successfully
 * parsed output is also posted on the default EventBus. A null input throws IllegalInputParam when
 * the body is built. A parse failure posts nothing and marks result with IllegalOutputParam.
 * onError returns 0 and does nothing else.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailInput;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class QueryBatchOprTaskDetail extends FileRequest
{
    private static final String TAG = "QueryBatchOprTaskDetail";
    
    public QueryBatchOprTaskDetailInput input;
    
    public QueryBatchOprTaskDetailOutput output;
    
    public QueryBatchOprTaskDetail(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    /**
     * Returns 0 on error without changing result or output.
     */
    @Override
	protected int onError()
	{
		return 0;
	}

	@Override
    protected String getRequestBody()
        throws McsException
    {
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "syncDirFileInfoReq is null", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(QueryBatchOprTaskDetailOutput.class, mcsResponse);
            // Subscribers of QueryBatchOprTaskDetailOutput get the parsed object here. The post
            // happens only after a successful parse, because a throwing parse skips straight to
            // the catch block.
            EventBus.getDefault().post(output);
            Logger.d(TAG, "parse(), CreateBatchOprTaskOutput = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
        
    }
    
    @Override
    protected void setRequestHead()
        throws McsException
    {
        // The header is put into mRequestHeadMap before delegating, so the entry is already in the
        // map when the parent's own header setup runs.
        mRequestHeadMap.put("x-ClientOprType", "23");
        super.setRequestHead();
    }
    
    @Override
    protected String getRequestUrl()
        throws McsException
    {
        return "/richlifeApp/devapp/IBatchOprTask";
    }
    
}
