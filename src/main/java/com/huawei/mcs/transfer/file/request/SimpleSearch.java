/*
 * Runs a simple search against the ISearch endpoint. getRequestBody requires input, throwing
 * IllegalInputParam when it is null. It wraps input's packed XML in a simpleSearch element after
 * an XML declaration, logs the body, and returns it. onSuccess parses mcsResponse into output. A
 * parse failure records IllegalOutputParam in result. onError returns 0 and nothing else.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.simplesearch.SimpleSearchOutput;
import com.huawei.mcs.transfer.file.data.simplesearch.SimpleSearchReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class SimpleSearch extends FileRequest
{
    private static final String TAG = "SimpleSearch";
    
    public SimpleSearchReq input;
    
    public SimpleSearchOutput output;
    
    public SimpleSearch(Object tag, McsCallback callback)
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
            throw new McsException(McsError.IllegalInputParam, "SimpleSearch pack() simpleSearchReq is null.", 0);
        }
        
        StringBuffer packedData = new StringBuffer();
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // input.pack() supplies only the inner content, and this method adds the enclosing
        // element. If pack() returned "<a/>", the body would be the declaration followed by
        // "<simpleSearch><a/></simpleSearch>".
        packedData.append("<simpleSearch>");
        packedData.append(input.pack());
        packedData.append("</simpleSearch>");
        Logger.d(TAG, "input.pack, packedData = " + packedData.toString());
        return packedData.toString();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // If parsing throws, output keeps its earlier value and result carries the error
            // instead.
            output = new XmlParser().parseXmlString(SimpleSearchOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), simpleSearchOutput = " + output);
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
        return "/richlifeApp/devapp/ISearch";
    }
    
}
