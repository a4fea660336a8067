/*
 * Builds an advanced-search request for "/richlifeApp/devapp/ISearch" and turns the XML reply into
 * an AdvanceSearchOutput. The caller sets input before the body is requested. getRequestBody wraps
 * input.pack() in an advanceSearch root element. onSuccess parses the inherited mcsResponse into
 * output, so it is only meaningful once a reply has been stored there.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.advancesearch.AdvanceSearchOutput;
import com.huawei.mcs.transfer.file.data.advancesearch.AdvanceSearchReq;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class AdvanceSearch extends FileRequest {

    /**
     * Must be non-null when getRequestBody runs; otherwise checkInput throws McsException with
     * IllegalInputParam.
     */
    public AdvanceSearchReq input;

    /**
     * Not assigned when the reply fails to parse, so check result.mcsError before reading it.
     */
    public AdvanceSearchOutput output;

    private static final String TAG = "AdvanceSearch";

    public AdvanceSearch(Object caller, McsCallback callback)
    {
        super(caller, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/ISearch";
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // 检查参数
        checkInput();
        // Unlike the sibling requests, the body is more than input.pack(). For a pack() result P,
        // the body is the XML declaration followed by "<advanceSearch>" + P + "</advanceSearch>".
        StringBuffer packedData = new StringBuffer();
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        packedData.append("<advanceSearch>");
        packedData.append(input.pack());
        packedData.append("</advanceSearch>");
        // Writes the whole request body to the debug log.
        Logger.d(TAG, "input.pack, packedData = " + packedData.toString());
        return packedData.toString();
    }

    private void checkInput() throws McsException
    {
        if (input == null)
        {
            throw new McsException(McsError.IllegalInputParam,
                    "AdvanceSearch pack() advanceSearchReq is null.", 0);
        }
    }

    @Override
    protected int onError()
    {
        return 0;
    }

    @Override
    protected int onSuccess()
    {
        // A parse failure is not rethrown. It marks result as IllegalOutputParam with "parse xml
        // error", and the method still returns 0.
        try
        {
            XmlParser xmlParser = new XmlParser();
            output = xmlParser.parseXmlString(AdvanceSearchOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), advanceSearchOutput = " + output);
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
