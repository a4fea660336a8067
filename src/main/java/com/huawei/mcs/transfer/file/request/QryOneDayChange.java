/*
 * Queries one day's changes through the IChange endpoint. input must be set first: getRequestBody
 * throws an McsException with IllegalInputParam when it is null, and otherwise returns
 * input.pack() as the whole body. On success the response text in mcsResponse is parsed into
 * output. A parse failure sets IllegalOutputParam and "parse xml error" on result rather than
 * throwing.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.change.QryOneDayChangeOutput;
import com.huawei.mcs.transfer.file.data.change.QryOneDayChangeReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryOneDayChange extends FileRequest
{
    
    private static final String TAG = "QryOneDayChange";
    
    public QryOneDayChangeReq input;
    
    public QryOneDayChangeOutput output;
    
    public QryOneDayChange(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    @Override
    protected String getRequestBody()
        throws McsException
    {
        // This check is the only guard on input; without it pack() would be called on null.
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "QryOneDayChangeReq is null", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // output is written only after a successful parse, so callers must check result before
            // trusting it.
            output = new XmlParser().parseXmlString(QryOneDayChangeOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), QryOneDayChange = " + output);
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
        return "/richlifeApp/devapp/IChange";
    }
    
}
