/*
 * Sends a catalog count query to the ICatalog endpoint and parses the reply into output. The body
 * is an XML declaration followed by input's packed XML. Building that body throws
 * IllegalInputParam if input is unset. onSuccess parses mcsResponse and, on failure, records
 * IllegalOutputParam in result. onError is overridden to return 0 with no other action.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.qryctnctlgcount.QryCtnCtlgCountInput;
import com.huawei.mcs.transfer.file.data.qryctnctlgcount.QryCtnCtlgCountOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryCtnCtlgCount extends FileRequest
{
    private static final String TAG = "QryCtnCtlgCount";
    
    public QryCtnCtlgCountInput input;
    
    public QryCtnCtlgCountOutput output;
    
    public QryCtnCtlgCount(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    /**
     * Returns 0 without touching result or output, which replaces whatever the parent does on
     * error.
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
            throw new McsException(McsError.IllegalInputParam, "QryCtnCtlgCount pack() qryCtnCtlgCountInput is null.", 0);
        }
        
        StringBuffer packedData = new StringBuffer();
        // The declaration is prepended here because the body is input.pack() after this prefix, so
        // pack() is expected to emit only the element.
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        packedData.append(input.pack());
        Logger.d(TAG, "input.pack, packedData = " + packedData.toString());
        return packedData.toString();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // When parsing throws, output stays as it was and result carries IllegalOutputParam
            // with the text "parse xml error"; the method still returns 0.
            output = new XmlParser().parseXmlString(QryCtnCtlgCountOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), qryCtnCtlgCountOutput = " + output);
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
        return "/richlifeApp/devapp/ICatalog";
    }
    
}
