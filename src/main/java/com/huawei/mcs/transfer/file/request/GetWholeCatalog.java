/*
 * Requests a whole catalog tree in one call to the ICatalog endpoint. The caller sets input.
 * getRequestBody rejects null and returns its packed form, and onSuccess parses the inherited
 * mcsResponse into output. A failed parse leaves output unset and records IllegalOutputParam in
 * result, and 0 is returned either way, so result is the only place to learn whether output can be
 * used.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.getwholecatalog.GetWholeCatalogInput;
import com.huawei.mcs.transfer.file.data.getwholecatalog.GetWholeCatalogOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * 直接获取整个目录树信息
 */
public class GetWholeCatalog extends FileRequest {
    private static final String TAG = "GetWholeCatalog";

    /** 接口入参 */
    public GetWholeCatalogInput input;

    /** 输出结果 */
    public GetWholeCatalogOutput output;

    public GetWholeCatalog(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(GetWholeCatalogOutput.class, this.mcsResponse);
            // Logs the parsed object's toString rather than the raw response.
            Logger.d(TAG, "parse(), getMutiThbnlURLOutput = " + output);
        }
        catch (Exception e)
        {
            // The exception goes no further than this block and the log; callers learn of it only
            // through result.
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e.toString());
        }
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        if (input == null)
        {
            // Null input is rejected here so pack() is never called on null.
            throw new McsException(McsError.IllegalInputParam, "GetWholeCatalog pack() input is null.", 0);
        }
        // The packed input is the whole body, with no XML declaration added.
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
