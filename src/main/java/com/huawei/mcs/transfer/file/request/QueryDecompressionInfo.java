/*
 * Queries decompression information from the IDecompression endpoint. getRequestBody requires
 * input to be set, throwing IllegalInputParam when it is null, and otherwise sends input.pack() as
 * is. onSuccess parses the response text into output. Any parse exception becomes
 * IllegalOutputParam with "parse xml error" on result. onError returns 0 with no side effects.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.querydecompressioninfo.QueryDecompressionInfoInput;
import com.huawei.mcs.transfer.file.data.querydecompressioninfo.QueryDecompressionInfoOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryDecompressionInfo extends FileRequest
{
    private static final String TAG = "QueryDecompressionInfo";
    
    public QueryDecompressionInfoInput input;
    
    public QueryDecompressionInfoOutput output;
    
    public QueryDecompressionInfo(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    /**
     * Returns 0 on error and leaves result and output as they are.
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
            throw new McsException(McsError.IllegalInputParam, "QueryDecompressionInfoInput is null.", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // output is set only on a successful parse, and nothing is logged on that path.
            output = new XmlParser().parseXmlString(QueryDecompressionInfoOutput.class, mcsResponse);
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
