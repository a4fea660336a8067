/*
 * Sends the caller's packed MoveContentCatalogInput to the ICatalog endpoint and parses the XML
 * reply into output. getRequestBody rejects a null input and returns the packed text unchanged.
 * onSuccess parses the inherited mcsResponse, and on failure writes IllegalOutputParam and its own
 * description into result instead of throwing. Callers therefore read result before using output.
 */
package com.huawei.mcs.transfer.file.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogInput;
import com.huawei.mcs.transfer.file.data.moveContentCatalog.MoveContentCatalogOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class MoveContentCatalog extends FileRequest {
    private static final String TAG = "MoveContentCatalog";

    public MoveContentCatalogInput input; // 接口入参

    public MoveContentCatalogOutput output; // 输出结果

    public MoveContentCatalog(Object eventID, McsCallback mcsCallback)
    {
        super(eventID, mcsCallback);
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            output = new XmlParser().parseXmlString(MoveContentCatalogOutput.class, mcsResponse);
            // Only a fixed success message is logged, not the response or the parsed object.
            Logger.i(TAG, "parse() success");
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            // This description differs from the "parse xml error" text the other requests here
            // use, which matters to any code that matches on mcsDesc.
            result.mcsDesc = "Parsing xml to MoveContentCatalogRes failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 on both paths.
        return 0;
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        String requestBody = null;
        if (input == null)
        {
            // Stops with IllegalInputParam before any body is built.
            throw new McsException(McsError.IllegalInputParam, "MoveContentCatalog pack() input is null.", 0);
        }
        requestBody = input.pack();

        return requestBody;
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
