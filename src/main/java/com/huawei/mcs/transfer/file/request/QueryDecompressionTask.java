/*
 * Queries a decompression task from the IDecompression endpoint. input must be assigned before the
 * body is built, or getRequestBody throws IllegalInputParam; otherwise its pack() text is the
 * entire body. onSuccess parses mcsResponse into output. A failed parse records IllegalOutputParam
 * in result instead of throwing. onError returns 0 and does nothing else.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.querydecompressiontask.QueryDecompressionTaskInput;
import com.huawei.mcs.transfer.file.data.querydecompressiontask.QueryDecompressionTaskOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryDecompressionTask extends FileRequest
{
    private static final String TAG = "QueryDecompressionTask";
    
    public QueryDecompressionTaskInput input;
    
    public QueryDecompressionTaskOutput output;
    
    public QueryDecompressionTask(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    /**
     * Returns 0 on error without altering result or output.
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
            throw new McsException(McsError.IllegalInputParam, "QueryDecompressionTaskInput is null.", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // A parse exception skips this assignment, so output keeps its previous value and
            // result.mcsError tells the caller why.
            output = new XmlParser().parseXmlString(QueryDecompressionTaskOutput.class, mcsResponse);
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
    protected String getRequestUrl()
        throws McsException
    {
        return "/richlifeApp/devapp/IDecompression";
    }
    
}
