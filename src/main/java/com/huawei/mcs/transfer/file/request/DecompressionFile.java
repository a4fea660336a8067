/*
 * Sends a decompression request to "/richlifeApp/devapp/IDecompression", using input.pack() as the
 * body, and parses the reply into a DecompressionFileOutput. It shares the path with the cancel
 * and Dl decompression requests. input must be set before the body is requested.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.decompressionfile.DecompressionFileInput;
import com.huawei.mcs.transfer.file.data.decompressionfile.DecompressionFileOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DecompressionFile extends FileRequest {

    private static final String TAG = "DecompressionFile";

    public DecompressionFileInput input;

    public DecompressionFileOutput output;

    public DecompressionFile(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/IDecompression";
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // A null input throws IllegalInputParam.
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "DecompressionFileInput is null.", 0);
        }

        return input.pack();
    }

    @Override
    protected int onSuccess()
    {
        // Nothing is logged on success. A parse exception sets result to IllegalOutputParam with
        // "parse xml error" and leaves output unassigned. 0 is returned in both cases.
        try
        {
            output = new XmlParser().parseXmlString(
                    DecompressionFileOutput.class, mcsResponse);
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
    protected int onError()
    {
        return 0;
    }

}
