/*
 * Sends a query for content by type to the IContent endpoint and parses the XML reply into output.
 * getRequestBody first runs checkInput, then puts an XML declaration in front of the packed input
 * and logs the whole body. Headers come from the parent class because this class does not override
 * setRequestHead. onSuccess logs the raw response and parses it, and records a parse failure in
 * result rather than throwing it.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getcontentinfobytype.GetContentInfoByTypeInput;
import com.huawei.mcs.transfer.file.data.getcontentinfobytype.GetContentInfoByTypeOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetContentInfosByType extends FileRequest {

    public static final String TAG = "GetContentInfosByType";

    /** 接口入参 */
    public GetContentInfoByTypeInput input;

    /** 输出结果 */
    public GetContentInfoByTypeOutput output;

    public GetContentInfosByType(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            // If parsing throws, the log line below is skipped and output keeps its previous
            // value; only result reports the error.
            output = new XmlParser().parseXmlString(GetContentInfoByTypeOutput.class, this.mcsResponse);
            Logger.i(TAG, "parse(), output = " + this.mcsResponse);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 whatever the parse outcome, so success is judged from result.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // Throws IllegalInputParam when input is null, so input.pack() below never runs on a null
        // input.
        checkInput();
        // 构造xml请求消息
        StringBuffer xmlData = new StringBuffer();
        // The declaration goes in first and the packed input is appended straight after it, with
        // no separator.
        xmlData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xmlData.append(input.pack());
        Logger.i(TAG, "parse(), input = " + xmlData.toString());
        return xmlData.toString();
    }

    /**
     * 检查输入对象
     * 
     * @throws McsException
     */
    private void checkInput() throws McsException
    {
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam, "getContentInfoByTypeInput is null", 0);
        }

    }

    @Override
    protected int onError()
    {
        // Does nothing beyond returning 0.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/IContent";
    }

}
