/*
 * Fetches thumbnail URLs for several content items in one call to the IContent endpoint. The
 * caller sets input. getRequestBody rejects null and returns the packed input with no XML
 * declaration, and onSuccess parses the inherited mcsResponse into output. A parse failure is
 * stored in result as IllegalOutputParam instead of being thrown, so output is only meaningful
 * when result shows no such error.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getmutithbnl.GetMutiThbnlURLInput;
import com.huawei.mcs.transfer.file.data.getmutithbnl.GetMutiThbnlURLOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 批量获取资源缩略图
 */
public class GetMutiCtnThbnlURLs extends FileRequest {

    private static final String TAG = "GetMutiCtnThbnlURLs";

    /** 接口入参 */
    public GetMutiThbnlURLInput input;

    /** 输出结果 */
    public GetMutiThbnlURLOutput output;

    public GetMutiCtnThbnlURLs(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(GetMutiThbnlURLOutput.class, this.mcsResponse);
            // Logs the parsed object through its toString, not the raw response text.
            Logger.d(TAG, "parse(), getMutiThbnlURLOutput = " + output);
        }
        catch (Exception e)
        {
            // Output is left unset on this path; mcsError and mcsDesc are the only signs of the
            // failure.
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }

        // 0 is returned on both paths.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            // Thrown before pack() is reached, so a null input never gets packed.
            throw new McsException(McsError.IllegalInputParam, "GetMutiCtnThbnlURLs pack() getMutiThbnlURLInput is null.",
                    0);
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
        return "/richlifeApp/devapp/IContent";
    }

}
