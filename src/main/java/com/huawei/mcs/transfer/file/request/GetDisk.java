/*
 * Queries catalog information from the ICatalog endpoint. The caller fills input. getRequestBody
 * rejects a null input, puts an XML declaration in front of the packed input and logs the result.
 * onSuccess parses the inherited mcsResponse into output and logs the raw text. Parse errors are
 * stored in result as IllegalOutputParam, and the method still returns 0.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskInput;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 获取逻辑目录信息
 */
public class GetDisk extends FileRequest {
    private static final String TAG = "GetDisk";

    /**
     * Must be set before the request runs; a null value makes getRequestBody throw.
     */
    public GetDiskInput input;// 接口入参

    /**
     * Filled by onSuccess; if the response cannot be parsed it stays unset (null on a fresh
     * instance).
     */
    public GetDiskOutput output;// 输出结果

    public GetDisk(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(GetDiskOutput.class, mcsResponse);
            Logger.i(TAG, "parse(), getDiskOutput = " + mcsResponse);
        }
        catch (Exception e)
        {
            // The exception stops here; callers see it only through mcsError and mcsDesc.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "GetDisk pack() getDiskInput is null.", 0);
        }
        // 构造xml请求消息
        StringBuffer xmlData = new StringBuffer();
        // The body is the declaration followed directly by the packed input.
        xmlData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlData.append(input.pack());
        Logger.i(TAG, "input.pack, packedData = " + xmlData.toString());
        return xmlData.toString();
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
