/*
 * Sends the caller's packed MgtVirDirInput to the ICatalog endpoint and parses the XML reply into
 * output. getRequestBody rejects a null input. onSuccess parses the inherited mcsResponse and logs
 * the parsed object. A parse failure is stored in result as IllegalOutputParam rather than thrown,
 * so callers check result before relying on output.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.mgtvirdirinfo.MgtVirDirInput;
import com.huawei.mcs.transfer.file.data.mgtvirdirinfo.MgtVirDirOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 创建/删除/更新数据逻辑目录
 */
public class MgtVirDirInfo extends FileRequest {

    private static final String TAG = "MgtVirDirInfo";

    /** 接口入参 */
    public MgtVirDirInput input;

    /** 输出结果 */
    public MgtVirDirOutput output;

    public MgtVirDirInfo(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // If this throws, the log line is skipped and output keeps its previous value.
            output = new XmlParser().parseXmlString(MgtVirDirOutput.class, this.mcsResponse);
            Logger.d(TAG, "parse(), mgtVirDirOutput = " + output);
        }
        catch (Exception e)
        {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }

        // 0 is returned on both paths; the outcome is carried by result.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            // Throws before pack() so a null input never reaches it.
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() mgtVirDirInput is null.", 0);
        }
        // Sent as packed, with no XML declaration in front.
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
