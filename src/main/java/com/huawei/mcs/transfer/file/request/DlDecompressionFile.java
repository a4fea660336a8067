/*
 * Sends a request to "/richlifeApp/devapp/IDecompression", using the packed
 * DlDecompressionFileInput as the whole body, and parses the reply into a
 * DlDecompressionFileOutput. It shares that path with DecompressionFile and
 * CancleDecompressionTask. input must be assigned before the body is requested.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.dldecompressionfile.DlDecompressionFileInput;
import com.huawei.mcs.transfer.file.data.dldecompressionfile.DlDecompressionFileOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DlDecompressionFile extends FileRequest
{

    private static final String TAG = "DlDecompressionFile";

    public DlDecompressionFileInput input;

    public DlDecompressionFileOutput output;

    public DlDecompressionFile(Object caller, McsCallback callback)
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
        // Throws IllegalInputParam when input is null.
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "DlDecompressionFileInput is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected int onSuccess()
    {
        // Nothing is logged on success. A parse failure is recorded in result as
        // IllegalOutputParam with "parse xml error", output stays unassigned, and 0 is returned
        // regardless.
        try
        {
            output = new XmlParser().parseXmlString(
                    DlDecompressionFileOutput.class, mcsResponse);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        return 0;
    }

}
