/*
 * Queries recent changes through the IChange endpoint. The caller fills input. getRequestBody
 * sends input.pack() unchanged, or throws IllegalInputParam when input is null. onSuccess parses
 * the response text into output. If parsing throws, the exception is logged, result is marked
 * IllegalOutputParam with "parse xml error", and output keeps its prior value.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.change.QryResentChangeOutput;
import com.huawei.mcs.transfer.file.data.change.QryResentChangeReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryResentChange extends FileRequest
{
    
    private static final String TAG = "QryResentChange";
    
    public QryResentChangeReq input;
    
    public QryResentChangeOutput output;
    
    public QryResentChange(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    @Override
    protected String getRequestBody()
        throws McsException
    {
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "QryResentChangeReq is null", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(QryResentChangeOutput.class, mcsResponse);
            // This debug line logs the raw response text rather than the parsed output.
            Logger.d(TAG, "parse(), QryResentChange = " + mcsResponse);
        }
        catch (Exception e)
        {
            // The error is reported through result instead of being rethrown, and onSuccess still
            // returns 0.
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
        return "/richlifeApp/devapp/IChange";
    }
    
}
