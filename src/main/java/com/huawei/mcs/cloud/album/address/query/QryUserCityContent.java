/*
 * Queries the content a user holds for one city through the IAddress endpoint. getRequestBody
 * packs input after checking msisdn, country, province and city. onSuccess parses the reply into a
 * QryUserCityContentResult and exposes its inner qryUserCityContentRes as output. Parse errors are
 * written to result, and the superclass handler runs afterwards in either case.
 */
package com.huawei.mcs.cloud.album.address.query;

import com.huawei.mcs.cloud.album.address.IAddressRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryUserCityContent extends IAddressRequest
{

    private static final String TAG = "QryUserCityContent";
    public QryUserCityContentReq input;
    public QryUserCityContentRes output;

    public QryUserCityContent(Object obj, McsCallback cb)
    {
        super(obj, cb);
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // input must be set first; pack throws McsException on the first invalid field, so the
        // request is never sent.
        String packedData = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            QryUserCityContentResult queryResult = new XmlParser().parseXmlString(QryUserCityContentResult.class, mcsResponse);
            // output is null when the optional qryUserCityContentRes element is missing from the
            // reply.
            output = queryResult.qryUserCityContentRes;
            Logger.d(TAG, "parse(), QryUserCityContent = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        // The base handler runs both after a clean parse and after a parse error has been recorded
        // in result.
        return super.onSuccess();
    }

}
