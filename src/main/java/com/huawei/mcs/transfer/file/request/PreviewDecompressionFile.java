/*
 * Sends the caller's packed PreviewDecompressionFileInput to the IDecompression endpoint and
 * parses the XML reply into output. getRequestBody rejects a null input and returns the packed
 * text without an XML declaration. onSuccess parses the inherited mcsResponse without logging it.
 * A failure is written to result as IllegalOutputParam and not thrown, so callers check result
 * before trusting output.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.previewdecompressionfile.PreviewDecompressionFileInput;
import com.huawei.mcs.transfer.file.data.previewdecompressionfile.PreviewDecompressionFileOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 预览解压缩文件接口
 */
public class PreviewDecompressionFile extends FileRequest {

    private static final String TAG = "PreviewDecompressionFile";

    /** 接口入参 */
    public PreviewDecompressionFileInput input;

    /** 输出结果 */
    public PreviewDecompressionFileOutput output;

    public PreviewDecompressionFile(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // A successful parse is not logged; if parsing throws, output keeps its earlier value.
            output = new XmlParser().parseXmlString(PreviewDecompressionFileOutput.class, this.mcsResponse);
        }
        catch (Exception e)
        {
            // The error goes no further than result and the log.
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        // Returns 0 on both paths.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            // Thrown before pack() so a null input is never packed.
            throw new McsException(McsError.IllegalInputParam, "PreviewDecompressionFileInput is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/IDecompression";
    }

}
