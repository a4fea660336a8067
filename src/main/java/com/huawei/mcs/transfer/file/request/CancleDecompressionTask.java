/*
 * Sends a cancel request for a decompression task to "/richlifeApp/devapp/IDecompression" and
 * parses the XML reply into output. DecompressionFile and DlDecompressionFile use the same path
 * and set no extra header. Within this code, the packed input body is the only thing that differs
 * between the three requests. input must be set before the body is built.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.cancledecompressiontask.CancleDecompressionTaskInput;
import com.huawei.mcs.transfer.file.data.cancledecompressiontask.CancleDecompressionTaskOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CancleDecompressionTask extends FileRequest
{

    private static final String TAG = "CancleDecompressionTask";

    public CancleDecompressionTaskInput input;

    public CancleDecompressionTaskOutput output;

    public CancleDecompressionTask(Object caller, McsCallback callback)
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
        // Throws IllegalInputParam when input was never assigned, so no body is produced.
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "CancleDecompressionTaskInput is null.", 0);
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
        // Nothing is logged on success. On a parse failure, result gets IllegalOutputParam and
        // "parse xml error", output is not assigned, and 0 is still returned.
        try
        {
            output = new XmlParser().parseXmlString(
                    CancleDecompressionTaskOutput.class, mcsResponse);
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
