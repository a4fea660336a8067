/*
 * Queries decompression attributes from the IDecompression endpoint. The caller sets input, and
 * getRequestBody returns its pack() output, throwing IllegalInputParam if input is null. onSuccess
 * parses mcsResponse into output without logging the result. A parse exception is logged and
 * stored in result as IllegalOutputParam. onError simply returns 0.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.querydecompressionattr.QueryDecompressAttrInput;
import com.huawei.mcs.transfer.file.data.querydecompressionattr.QueryDecompressAttrOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryDecompressAttr extends FileRequest
{
    
    private static final String TAG = "QueryDecompressAttr";
    
    public QueryDecompressAttrInput input;
    
    public QueryDecompressAttrOutput output;
    
    public QueryDecompressAttr(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    /**
     * Overrides the error hook to return 0 and take no action on result or output.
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
            throw new McsException(McsError.IllegalInputParam, "QueryDecompressAttrInput is null.", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // If this throws, output is left untouched, so its null or stale value must be read
            // together with result.mcsError.
            output = new XmlParser().parseXmlString(QueryDecompressAttrOutput.class, mcsResponse);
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
