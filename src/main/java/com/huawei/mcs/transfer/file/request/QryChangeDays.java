/*
 * Builds and parses one change query against the IChange endpoint. The caller assigns input, and
 * getRequestBody sends exactly what that object's pack() returns. onSuccess turns the response
 * text in mcsResponse into output. If input is still null when the body is requested, an
 * McsException carrying IllegalInputParam is thrown instead. A response that fails to parse leaves
 * output unchanged and marks result with IllegalOutputParam.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.change.QryChangeDaysOutput;
import com.huawei.mcs.transfer.file.data.change.QryChangeDaysReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryChangeDays extends FileRequest
{
    
    private static final String TAG = "QryOneDayChange";
    
    public QryChangeDaysReq input;
    
    public QryChangeDaysOutput output;
    
    public QryChangeDays(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    @Override
    protected String getRequestBody()
        throws McsException
    {
        // A missing request is rejected before any body exists, so input has to be set before the
        // request runs.
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "QryChangeDaysReq is null", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // output is assigned only when parsing succeeds, so after a failure it keeps its
            // earlier value, which is null on a fresh request.
            output = new XmlParser().parseXmlString(QryChangeDaysOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), QryChangeDays = " + output);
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
