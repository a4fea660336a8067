/*
 * Queries a user's address list through the IAddress endpoint. The inherited flow calls
 * getRequestBody, which packs input and validates msisdn. On a successful reply onSuccess parses
 * the XML into a QryUserAddressResult wrapper and exposes its inner qryUserAddressRes as output.
 * Parse errors go into result, and the superclass handler runs in either case.
 */
package com.huawei.mcs.cloud.album.address.query;

import com.huawei.mcs.cloud.album.address.IAddressRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryUserAddress extends IAddressRequest
{

    private static final String TAG = "QryUserAddress";
    public QryUserAddressReq input;
    public QryUserAddressRes output;

    public QryUserAddress(Object obj, McsCallback cb)
    {
        super(obj, cb);
    }

    @Override
    protected String getRequestBody() throws McsException
    {
        // input must be set first; pack throws McsException when msisdn is empty or longer than 50
        // characters, which stops the request before sending.
        String packedData = input.pack();
        Logger.d(TAG, "input.pack, packedData = " + packedData);
        return packedData;
    }

    @Override
    protected int onSuccess()
    {
        try
        {
            QryUserAddressResult queryResult = new XmlParser().parseXmlString(QryUserAddressResult.class, mcsResponse);
            // output becomes null when the reply lacks the qryUserAddressRes element, since that
            // element is optional.
            output = queryResult.qryUserAddressRes;
            Logger.d(TAG, "parse(), QryUserAddress = " + output);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }

        // The base handler runs both after a clean parse and after result was set to the parse
        // error.
        return super.onSuccess();
    }

}
