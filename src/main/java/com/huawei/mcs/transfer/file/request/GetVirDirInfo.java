/*
 * Queries the details of a virtual directory through the ICatalog endpoint. getRequestBody rejects
 * a null input and returns its packed form. onSuccess parses the inherited mcsResponse into output
 * and logs the parsed object. Parse errors are written to result as IllegalOutputParam and not
 * thrown, so callers check result before reading output.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getvirdirinfo.GetVirDirInput;
import com.huawei.mcs.transfer.file.data.getvirdirinfo.GetVirDirOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 查询数据虚拟目录详情
 */
public class GetVirDirInfo extends FileRequest {

    private static final String TAG = "GetVirDirInfo";

    /** 接口入参 */
    public GetVirDirInput input;

    /** 输出结果 */
    public GetVirDirOutput output;

    public GetVirDirInfo(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // If parsing throws, the log line is skipped and output keeps its previous value.
            output = new XmlParser().parseXmlString(GetVirDirOutput.class, this.mcsResponse);
            Logger.d(TAG, "parse(), GetVirDirOutput = " + output);
        }
        catch (Exception e)
        {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }

        // Returns 0 whether or not parsing succeeded.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            // Stops with IllegalInputParam before any body is built.
            throw new McsException(McsError.IllegalInputParam, "GetVirDirInfo pack() mgtVirDirInput is null.", 0);
        }
        // Sent without an XML declaration in front.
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
        return "/richlifeApp/devapp/ICatalog";
    }

}
