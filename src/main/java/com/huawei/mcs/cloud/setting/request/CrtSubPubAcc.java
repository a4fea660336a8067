/*
 * Request that posts a packed CrtSubPubAccReq through ShareRequest and parses the XML reply into
 * CrtSubPubAccOutput. onSuccess keeps the parsed object in output, while parseResult reparses the
 * same response after the base parsing to put the server result code into result.mcsCode. Parse
 * failures in onSuccess are recorded in result; those in parseResult leave the base values
 * untouched.
 */
package com.huawei.mcs.cloud.setting.request;

import com.chinamobile.mcloud.mcsapi.ose.ipubacc.CrtSubPubAccOutput;
import com.huawei.mcs.cloud.setting.data.crtSubPubAcc.CrtSubPubAccReq;
import com.huawei.mcs.cloud.share.ShareRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class CrtSubPubAcc extends ShareRequest
{
    private final static String TAG = "CrtSubPubAcc";
    
    public CrtSubPubAccReq input; // 输入参数对象
    
    public CrtSubPubAccOutput output; // 输出参数对象
    
    public CrtSubPubAcc(Object invoker, McsCallback callback)
    {
        super(invoker, callback);
    }
    
    @Override
    protected String getRequestBody() throws McsException
    {
        if (null == input)
        {
            // Raised before any network call when input was never assigned.
            throw new McsException(McsError.IllegalInputParam, "CrtSubPubAcc pack() input is null.", 0);
        }
        return input.pack();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // A failed parse leaves output as it was, null for a new request.
            output = new XmlParser().parseXmlString(CrtSubPubAccOutput.class, mcsResponse);
            Logger.d(TAG, "parse(), output = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    public void parseResult()
    {
        // The base parsing runs first, so the lines below overwrite its mcsCode and mcsDesc when
        // the reply parses.
        super.parseResult();
        try
        {
            CrtSubPubAccOutput output = new XmlParser().parseXmlString(CrtSubPubAccOutput.class, mcsResponse);
            // The numeric code becomes a string, so a resultCode of 0 is stored as "0", and
            // mcsDesc is emptied.
            result.mcsCode = "" + output.resultCode;
            result.mcsDesc = "";
        }
        catch (Exception e)
        {
        }
    }
    
    @Override
    protected int onError()
    {
        return 0;
    }
    
    @Override
    protected String getRequestUrl() throws McsException
    {
        return "/richlifeApp/devapp/saes_share.IPubAcc";
    }
    
}
