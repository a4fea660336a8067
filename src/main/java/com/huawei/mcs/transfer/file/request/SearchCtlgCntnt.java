/*
 * Sends a catalog content search to the saes_nd.ISearch endpoint and parses the reply into output.
 * The body is an XML declaration followed by input's packed XML. A null input throws
 * IllegalInputParam while the body is being built. On success the parsed object is logged at debug
 * level. On a parse failure result is marked IllegalOutputParam. onError returns 0 only.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.searchctlgcntnt.SearchCtlgCntntReq;
import com.huawei.mcs.transfer.file.data.searchctlgcntnt.SearchCtlgCntntRes;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class SearchCtlgCntnt extends FileRequest
{
    private static final String TAG = "SearchCtlgCntnt";
    
    public SearchCtlgCntntReq input;
    
    public SearchCtlgCntntRes output;
    
    public SearchCtlgCntnt(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    /**
     * Returns 0 on error and leaves result and output unchanged.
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
            throw new McsException(McsError.IllegalInputParam, "SearchCtlgCntntReq is null", 0);
        }
        StringBuffer packedData = new StringBuffer();
        // The declaration is prepended here, so input.pack() is expected to supply only the root
        // element.
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        packedData.append(input.pack());
        return packedData.toString();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // On a parse exception output is not assigned, and result gets IllegalOutputParam with
            // "parse xml error".
            output = new XmlParser().parseXmlString(SearchCtlgCntntRes.class, mcsResponse);
            Logger.d(TAG, "parse(), searchCtlgCntntRes = " + output);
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
        return "/richlifeApp/devapp/saes_nd.ISearch";
    }
    
}
