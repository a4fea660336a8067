/*
 * Requests a task id list from the IDecompression endpoint. The body is input.pack(), and a null
 * input throws IllegalInputParam. The response text is parsed into output on success. A parse
 * failure sets IllegalOutputParam and "parse xml error" on result. onError returns 0 with no other
 * effect.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.querydptaskidlist.QueryDpTaskIdListInput;
import com.huawei.mcs.transfer.file.data.querydptaskidlist.QueryDpTaskIdListOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryDpTaskIdList extends FileRequest
{
    private static final String TAG = "QueryDpTaskIdList";
    
    public QueryDpTaskIdListInput input;
    
    public QueryDpTaskIdListOutput output;
    
    public QueryDpTaskIdList(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    /**
     * Returns 0 on error and changes neither result nor output.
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
            throw new McsException(McsError.IllegalInputParam, "QueryDpTaskIdListInput is null.", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // output is written only when parsing completes, so after a failure it is null or
            // stale.
            output = new XmlParser().parseXmlString(QueryDpTaskIdListOutput.class, mcsResponse);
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
